/*
 * Gives the custom-area screen typed access to its ConstraintLayout root and six children, two of
 * which are the DrawView and ZoomableImageView classes from the video editor's layout package.
 * Code gets an instance through inflate or bind. bind checks every id and throws with the missing
 * view's name rather than return a partly filled binding.
 */
package obdeno.blurface.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.commonvideoeditor.layout.DrawView;
import obdeno.commonvideoeditor.layout.ZoomableImageView;
import obdeno.blurface.R;

/**
 * Binding for fragment_select_custom_area: the photo, the selection rectangle over it and the
 * confirm and cancel buttons.
 */
public final class FragmentSelectCustomAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelCustomArea;

  @NonNull
  public final Button customAreaSelected;

  /**
   * Typed by the layout. If the view under this id is not a DrawView, bind fails on the cast.
   */
  @NonNull
  public final DrawView drawView;

  @NonNull
  public final FrameLayout selectAreaAdViewContainer;

  /**
   * A child ConstraintLayout with its own id, separate from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout selectedImageContainer;

  @NonNull
  public final ZoomableImageView zoomableImageView;

  private FragmentSelectCustomAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelCustomArea,
      @NonNull Button customAreaSelected,
      @NonNull DrawView drawView,
      @NonNull FrameLayout selectAreaAdViewContainer,
      @NonNull ConstraintLayout selectedImageContainer,
      @NonNull ZoomableImageView zoomableImageView) {
    this.rootView = rootView;
    this.cancelCustomArea = cancelCustomArea;
    this.customAreaSelected = customAreaSelected;
    this.drawView = drawView;
    this.selectAreaAdViewContainer = selectAreaAdViewContainer;
    this.selectedImageContainer = selectedImageContainer;
    this.zoomableImageView = zoomableImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCustomAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectCustomAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so bind receives the layout root even when the caller
    // asks to attach it.
    View root = inflater.inflate(R.layout.fragment_select_custom_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectCustomAreaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order with cancelCustomArea first, and the first null breaks out with
    // id still naming that view.
    missingId: {
      id = R.id.cancelCustomArea;
      Button cancelCustomArea = ViewBindings.findChildViewById(rootView, id);
      if (cancelCustomArea == null) {
        break missingId;
      }

      id = R.id.customAreaSelected;
      Button customAreaSelected = ViewBindings.findChildViewById(rootView, id);
      if (customAreaSelected == null) {
        break missingId;
      }

      id = R.id.drawView;
      DrawView drawView = ViewBindings.findChildViewById(rootView, id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.selectAreaAdViewContainer;
      FrameLayout selectAreaAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectAreaAdViewContainer == null) {
        break missingId;
      }

      id = R.id.selectedImageContainer;
      ConstraintLayout selectedImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageContainer == null) {
        break missingId;
      }

      id = R.id.zoomableImageView;
      ZoomableImageView zoomableImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImageView == null) {
        break missingId;
      }

      // All six lookups passed. The root is cast to ConstraintLayout and throws ClassCastException
      // if the layout's root is another type.
      return new FragmentSelectCustomAreaBinding((ConstraintLayout) rootView, cancelCustomArea, customAreaSelected, drawView, selectAreaAdViewContainer, selectedImageContainer, zoomableImageView);
    }
    // The resource name turns the numeric id into readable text for the exception, so a missing
    // drawView is reported by its id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
