/*
 * Gives the blur-face screen typed access to its LinearLayout root and fourteen child views, so
 * screen code reads fields instead of calling findViewById. inflate builds the tree from
 * fragment_blur_face and hands it to bind. bind looks up every id in a fixed order and either
 * returns a binding with all fields set or throws, so a returned instance never holds a null view.
 * Any view added to or removed from the layout has to be matched here in the fields, the
 * constructor and bind.
 */
package obdeno.blurface.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obdeno.basemlkit.mlkit.graphic.GraphicOverlay;
import obdeno.blurface.R;

/**
 * Binding for fragment_blur_face: the photo with its graphic overlay, the state panels, the face
 * list container and the buttons.
 */
public final class FragmentBlurFaceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addCustomArea;

  @NonNull
  public final Button addCustomAreaExtended;

  @NonNull
  public final Button backButton;

  @NonNull
  public final FrameLayout blurFaceAdViewContainer;

  @NonNull
  public final ImageView checkmarkImage;

  @NonNull
  public final TextView clickGuide;

  @NonNull
  public final LinearLayout facesNotFoundContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * findChildViewById returns whatever view has this id, so if the layout declares a different
   * class there, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final LinearLayout loadingFacesContainer;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final Button saveImageButton;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final FrameLayout selectedImageContainer;

  private FragmentBlurFaceBinding(@NonNull LinearLayout rootView,
      @NonNull Button addCustomArea,
      @NonNull Button addCustomAreaExtended,
      @NonNull Button backButton,
      @NonNull FrameLayout blurFaceAdViewContainer,
      @NonNull ImageView checkmarkImage,
      @NonNull TextView clickGuide,
      @NonNull LinearLayout facesNotFoundContainer,
      @NonNull FrameLayout fragmentContainer,
      @NonNull GraphicOverlay graphicOverlay,
      @NonNull LinearLayout loadingFacesContainer,
      @NonNull TextView loadingText,
      @NonNull Button saveImageButton,
      @NonNull ImageView selectedImage,
      @NonNull FrameLayout selectedImageContainer) {
    this.rootView = rootView;
    this.addCustomArea = addCustomArea;
    this.addCustomAreaExtended = addCustomAreaExtended;
    this.backButton = backButton;
    this.blurFaceAdViewContainer = blurFaceAdViewContainer;
    this.checkmarkImage = checkmarkImage;
    this.clickGuide = clickGuide;
    this.facesNotFoundContainer = facesNotFoundContainer;
    this.fragmentContainer = fragmentContainer;
    this.graphicOverlay = graphicOverlay;
    this.loadingFacesContainer = loadingFacesContainer;
    this.loadingText = loadingText;
    this.saveImageButton = saveImageButton;
    this.selectedImage = selectedImage;
    this.selectedImageContainer = selectedImageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlurFaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build params from until
    // the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlurFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand keeps the returned view as the layout's own root,
    // which bind needs. With true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.fragment_blur_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlurFaceBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out to the shared error path below. The return inside
    // runs only when all fourteen views are found.
    missingId: {
      // Ids are checked in this order, so if both addCustomArea and loadingText are missing, the
      // error names addCustomArea.
      id = R.id.addCustomArea;
      Button addCustomArea = ViewBindings.findChildViewById(rootView, id);
      if (addCustomArea == null) {
        break missingId;
      }

      id = R.id.addCustomAreaExtended;
      Button addCustomAreaExtended = ViewBindings.findChildViewById(rootView, id);
      if (addCustomAreaExtended == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.blurFaceAdViewContainer;
      FrameLayout blurFaceAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (blurFaceAdViewContainer == null) {
        break missingId;
      }

      id = R.id.checkmarkImage;
      ImageView checkmarkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImage == null) {
        break missingId;
      }

      id = R.id.clickGuide;
      TextView clickGuide = ViewBindings.findChildViewById(rootView, id);
      if (clickGuide == null) {
        break missingId;
      }

      id = R.id.facesNotFoundContainer;
      LinearLayout facesNotFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (facesNotFoundContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.graphicOverlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.loadingFacesContainer;
      LinearLayout loadingFacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingFacesContainer == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.saveImageButton;
      Button saveImageButton = ViewBindings.findChildViewById(rootView, id);
      if (saveImageButton == null) {
        break missingId;
      }

      id = R.id.selectedImage;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.selectedImageContainer;
      FrameLayout selectedImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageContainer == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top element isn't a LinearLayout fails
      // here with ClassCastException.
      return new FragmentBlurFaceBinding((LinearLayout) rootView, addCustomArea, addCustomAreaExtended, backButton, blurFaceAdViewContainer, checkmarkImage, clickGuide, facesNotFoundContainer, fragmentContainer, graphicOverlay, loadingFacesContainer, loadingText, saveImageButton, selectedImage, selectedImageContainer);
    }
    // The message carries the full resource name; a missing loadingText view gives a name ending
    // in id/loadingText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
