/*
 * Binds the spinner item layout, a LinearLayout root holding an image view and a text view, to
 * typed fields. inflate creates the views and hands the root to bind. bind looks up each child by
 * id in a fixed order, throws on the first one that is missing, and only then builds the holder,
 * so a binding it returns has no null field.
 */
package obdeno.commonvideoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.commonvideoeditor.R;

/**
 * Generated class for the spinner item layout.
 */
public final class SpinnerItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView text;

    private SpinnerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.img = img;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-specific layout params, and it is not added to
        // any view group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.spinner_item, parent, false);
        if (attachToParent) {
            // The view is added only after inflation, so the parent must be non-null whenever
            // attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerItemBinding bind(@NonNull View rootView) {
        // One variable is reused across the lookups so that the error message names the id that
        // just failed.
        int id;

        id = R.id.img;
        ImageView img = ViewBindings.findChildViewById(rootView, id);
        if (img == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        id = R.id.text;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new SpinnerItemBinding((LinearLayout) rootView, img, text);
    }
}
