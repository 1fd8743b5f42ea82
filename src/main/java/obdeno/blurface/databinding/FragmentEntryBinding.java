/*
 * Gives the entry screen typed access to six child views under a FrameLayout root. inflate goes
 * through bind, which resolves each id in turn. It either returns a binding with every field set
 * or throws, naming the first id it could not find.
 */
package obdeno.blurface.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.blurface.R;

/**
 * Binding for fragment_entry: the entry screen's buttons, ad-free badge, ad container and the
 * unsupported-install container.
 */
public final class FragmentEntryBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a FrameLayout rather than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView adFreeBadgeImage;

  @NonNull
  public final Button adFreeUpgradeButton;

  @NonNull
  public final FrameLayout entryAdViewContainer;

  @NonNull
  public final Button likeButton;

  @NonNull
  public final Button selectVideoButton;

  @NonNull
  public final LinearLayout unsupportedInstallSourceContainer;

  private FragmentEntryBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView adFreeBadgeImage,
      @NonNull Button adFreeUpgradeButton,
      @NonNull FrameLayout entryAdViewContainer,
      @NonNull Button likeButton,
      @NonNull Button selectVideoButton,
      @NonNull LinearLayout unsupportedInstallSourceContainer) {
    this.rootView = rootView;
    this.adFreeBadgeImage = adFreeBadgeImage;
    this.adFreeUpgradeButton = adFreeUpgradeButton;
    this.entryAdViewContainer = entryAdViewContainer;
    this.likeButton = likeButton;
    this.selectVideoButton = selectVideoButton;
    this.unsupportedInstallSourceContainer = unsupportedInstallSourceContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to apply to
    // until the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here plus the manual addView keep the returned view as the inflated root that bind
    // expects. With true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.fragment_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntryBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the return and falls through to the throw, with id set to the
    // view that was missing.
    missingId: {
      id = R.id.adFreeBadgeImage;
      ImageView adFreeBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (adFreeBadgeImage == null) {
        break missingId;
      }

      id = R.id.adFreeUpgradeButton;
      Button adFreeUpgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (adFreeUpgradeButton == null) {
        break missingId;
      }

      id = R.id.entryAdViewContainer;
      FrameLayout entryAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (entryAdViewContainer == null) {
        break missingId;
      }

      id = R.id.likeButton;
      Button likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.selectVideoButton;
      Button selectVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (selectVideoButton == null) {
        break missingId;
      }

      id = R.id.unsupportedInstallSourceContainer;
      LinearLayout unsupportedInstallSourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (unsupportedInstallSourceContainer == null) {
        break missingId;
      }

      // Only the root is cast directly. Each child gets its type from findChildViewById's generic
      // return, so a class mismatch shows up as ClassCastException at its assignment.
      return new FragmentEntryBinding((FrameLayout) rootView, adFreeBadgeImage, adFreeUpgradeButton, entryAdViewContainer, likeButton, selectVideoButton, unsupportedInstallSourceContainer);
    }
    // Example: if likeButton is missing, the three lookups before it succeed, id holds
    // R.id.likeButton, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
