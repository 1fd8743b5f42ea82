/*
 * Holds typed references to the card and thumbnail inside one face item layout. The binding is
 * built either by inflating that layout or by binding a view that is already inflated. Both
 * inflate overloads end in bind, which looks the views up and stops with the name of the first
 * required id it can't find.
 */
package obdeno.blurface.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.blurface.R;

/**
 * Binding for blur_face_item_view; the root is blurFaceContainer itself, so bind takes the view
 * found by that id.
 */
public final class BlurFaceItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout blurFaceContainer;

  @NonNull
  public final CardView faceCardViewContainer;

  @NonNull
  public final ImageView faceItemThumbnail;

  private BlurFaceItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout blurFaceContainer,
      @NonNull CardView faceCardViewContainer,
      @NonNull ImageView faceItemThumbnail) {
    this.rootView = rootView;
    this.blurFaceContainer = blurFaceContainer;
    this.faceCardViewContainer = faceCardViewContainer;
    this.faceItemThumbnail = faceItemThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlurFaceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlurFaceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false still lets the inflater build layout params from parent, while the
    // view is added to it only when asked.
    View root = inflater.inflate(R.layout.blur_face_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlurFaceItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found.
    missingId: {
      // Cast without a lookup, so a root of another type throws ClassCastException instead of the
      // missing-id error.
      FrameLayout blurFaceContainer = (FrameLayout) rootView;

      id = R.id.faceCardViewContainer;
      CardView faceCardViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (faceCardViewContainer == null) {
        break missingId;
      }

      id = R.id.faceItemThumbnail;
      ImageView faceItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (faceItemThumbnail == null) {
        break missingId;
      }

      return new BlurFaceItemViewBinding((FrameLayout) rootView, blurFaceContainer, faceCardViewContainer, faceItemThumbnail);
    }
    // getResourceName turns the numeric id into its package:id/name form so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
