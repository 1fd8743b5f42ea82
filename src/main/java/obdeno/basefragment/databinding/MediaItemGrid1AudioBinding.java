/*
 * Binds the media_item_grid_1_audio layout: a ConstraintLayout root with a CardView container, a
 * name TextView and a thumbnail ImageView, each found by id. The inflate overloads only create the
 * view and optionally attach it. bind does all the lookups and either builds the instance or
 * throws.
 */
package obdeno.basefragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.basefragment.R;

public final class MediaItemGrid1AudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView mediaCardViewContainer;

  @NonNull
  public final TextView mediaItemNameText;

  @NonNull
  public final ImageView mediaItemThumbnail;

  private MediaItemGrid1AudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView mediaCardViewContainer, @NonNull TextView mediaItemNameText,
      @NonNull ImageView mediaItemThumbnail) {
    this.rootView = rootView;
    this.mediaCardViewContainer = mediaCardViewContainer;
    this.mediaItemNameText = mediaItemNameText;
    this.mediaItemThumbnail = mediaItemThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemGrid1AudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemGrid1AudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_item_grid_1_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemGrid1AudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go container, name, thumbnail. The first null breaks out and leaves id set to that
      // view's id, so the message below names it; a missing thumbnail, for example, yields a
      // message ending in the mediaItemThumbnail resource name.
      id = R.id.mediaCardViewContainer;
      CardView mediaCardViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardViewContainer == null) {
        break missingId;
      }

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

      // The root is cast only after every child has been found, so a wrong root type shows up as
      // ClassCastException only when all three children exist.
      return new MediaItemGrid1AudioBinding((ConstraintLayout) rootView, mediaCardViewContainer,
          mediaItemNameText, mediaItemThumbnail);
    }
    // Unlike the lookups, this call does not return null for a valid id; it throws if the id has
    // no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
