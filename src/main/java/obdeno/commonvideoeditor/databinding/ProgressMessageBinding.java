/*
 * Gives callers typed references to the progress message layout's root container and its text
 * view, so they need no id lookups of their own. Both inflate overloads end in bind, which checks
 * that the required child exists and only then builds the holder. bind can also be called directly
 * on a view that was inflated elsewhere.
 */
package obdeno.commonvideoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.commonvideoeditor.R;

/**
 * Generated class for the progress message layout.
 */
public final class ProgressMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout processingContainer;

    @NonNull
    public final TextView processingText;

    private ProgressMessageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout processingContainer,
            @NonNull TextView processingText) {
        this.rootView = rootView;
        this.processingContainer = processingContainer;
        this.processingText = processingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater make layout params for
        // that parent while leaving the adding to the next step. A true flag with a null parent
        // fails there with a NullPointerException.
        View root = inflater.inflate(R.layout.progress_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressMessageBinding bind(@NonNull View rootView) {
        int id;

        LinearLayout processingContainer = (LinearLayout) rootView;
        id = R.id.processingText;
        TextView processingText = ViewBindings.findChildViewById(rootView, id);
        // A layout lacking this view fails at once, with the full resource name in the message,
        // rather than leaving a null field.
        if (processingText == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        return new ProgressMessageBinding((LinearLayout) rootView, processingContainer, processingText);
    }
}
