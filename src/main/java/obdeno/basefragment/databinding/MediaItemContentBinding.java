/*
 * Binds the media_item_content layout, whose root is a CardView containing a progress bar, a name
 * text and a thumbnail image. Both inflate overloads inflate without attaching, add the view to
 * the parent only when asked, then hand it to bind. bind looks up each child by id in a fixed
 * order and stops at the first one missing. It then throws a NullPointerException that names that
 * id.
 */
package obdeno.basefragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.basefragment.R;

public final class MediaItemContentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ProgressBar loadMediaItemProgressBar;

  /**
   * Same object as rootView: the root card itself is exposed under this name.
   */
  @NonNull
  public final CardView mediaCardViewContainer;

  @NonNull
  public final TextView mediaItemNameText;

  @NonNull
  public final ImageView mediaItemThumbnail;

  private MediaItemContentBinding(@NonNull CardView rootView,
      @NonNull ProgressBar loadMediaItemProgressBar, @NonNull CardView mediaCardViewContainer,
      @NonNull TextView mediaItemNameText, @NonNull ImageView mediaItemThumbnail) {
    this.rootView = rootView;
    this.loadMediaItemProgressBar = loadMediaItemProgressBar;
    this.mediaCardViewContainer = mediaCardViewContainer;
    this.mediaItemNameText = mediaItemNameText;
    this.mediaItemThumbnail = mediaItemThumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run progress bar, then name text, then thumbnail; if several are missing, only the
      // first in this order is reported.
      id = R.id.loadMediaItemProgressBar;
      ProgressBar loadMediaItemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadMediaItemProgressBar == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root itself; the cast throws
      // ClassCastException here, before the remaining lookups, if the root is not a CardView.
      CardView mediaCardViewContainer = (CardView) rootView;

      id = R.id.mediaItemNameText;
      TextView mediaItemNameText = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemNameText == null) {
        break missingId;
      }

      id = R.id.mediaItemThumbnail;
      ImageView mediaItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemThumbnail == null) {
        break missingId;
      }

      return new MediaItemContentBinding((CardView) rootView, loadMediaItemProgressBar,
          mediaCardViewContainer, mediaItemNameText, mediaItemThumbnail);
    }
    // Reached only through a break, so id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
