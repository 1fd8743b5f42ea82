/*
 * Wraps the media_item_linear_small layout and exposes only its ConstraintLayout root; no child
 * views are bound. Inflation goes through bind, which rejects null and casts the root to
 * ConstraintLayout.
 */
package obdeno.basefragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import obdeno.basefragment.R;

public final class MediaItemLinearSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MediaItemLinearSmallBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemLinearSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemLinearSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the returned value is the layout's own root; adding it to
    // the parent happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.media_item_linear_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemLinearSmallBinding bind(@NonNull View rootView) {
    // Casting null would pass silently, so this check turns a null view into a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is of another type.
    return new MediaItemLinearSmallBinding((ConstraintLayout) rootView);
  }
}
