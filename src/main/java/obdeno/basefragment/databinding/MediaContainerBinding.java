/*
 * Wraps the media_container layout, whose root view is itself a RecyclerView, so callers can reach
 * it through either getRoot or mediaContainer. Both inflate overloads pass their result to bind,
 * which checks for null, casts the root and builds the instance.
 */
package obdeno.basefragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import obdeno.basefragment.R;

/**
 * Holds a single view under two names: rootView and mediaContainer always point to the same
 * RecyclerView object.
 */
public final class MediaContainerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView mediaContainer;

  private MediaContainerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView mediaContainer) {
    this.rootView = rootView;
    this.mediaContainer = mediaContainer;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params and the inflated layout's
    // own root is returned, so bind always receives that root rather than the parent.
    View root = inflater.inflate(R.layout.media_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a RecyclerView.
    RecyclerView mediaContainer = (RecyclerView) rootView;

    return new MediaContainerBinding((RecyclerView) rootView, mediaContainer);
  }
}
