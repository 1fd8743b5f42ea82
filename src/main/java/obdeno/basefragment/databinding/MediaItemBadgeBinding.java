/*
 * Binds the media_item_badge layout: a ConstraintLayout root holding a TextView found by the
 * badgeCountText id. Inflation follows the same path as the other bindings and ends in bind. bind
 * fails fast with a NullPointerException that names the missing id if the child is absent.
 */
package obdeno.basefragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.basefragment.R;

public final class MediaItemBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeCountText;

  private MediaItemBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeCountText) {
    this.rootView = rootView;
    this.badgeCountText = badgeCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_item_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBadgeBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so the failure path after the labeled block can report which
    // view was missing.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error code
    // below; when the view is found, the method returns from inside the block.
    missingId: {
      id = R.id.badgeCountText;
      TextView badgeCountText = ViewBindings.findChildViewById(rootView, id);
      if (badgeCountText == null) {
        break missingId;
      }

      return new MediaItemBadgeBinding((ConstraintLayout) rootView, badgeCountText);
    }
    // getResourceName turns the int id into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
