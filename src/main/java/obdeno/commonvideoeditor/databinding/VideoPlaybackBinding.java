/*
 * Gives typed access to the views of the video playback layout: a ConstraintLayout root holding a
 * video view, its container, play and seek controls, position and duration labels, and a spinner.
 * inflate builds the view tree from the layout and passes the root to bind, which can also take a
 * view that was inflated elsewhere. bind resolves eight children by id in a fixed order and stops
 * with an exception at the first one missing. The constructor runs only when every lookup
 * succeeded, so all public fields are final and non-null for the life of the binding.
 */
package obdeno.commonvideoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import obdeno.commonvideoeditor.R;

/**
 * Generated class for the video playback layout.
 */
public final class VideoPlaybackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView currentPositionText;

    @NonNull
    public final ImageButton playPauseButton;

    @NonNull
    public final VideoView playbackVideoView;

    @NonNull
    public final Slider playerSeekBar;

    /**
     * This is a child found by id under the root, not the root itself.
     */
    @NonNull
    public final LinearLayout videoControlBarContainer;

    @NonNull
    public final TextView videoDurationText;

    @NonNull
    public final Spinner videoPlaybackSpinner;

    /**
     * This is also a looked-up child, distinct from the root returned by getRoot.
     */
    @NonNull
    public final RelativeLayout videoViewContainer;

    /**
     * The constructor is private, so bind is the only way in, and it passes the views in the same
     * order as the fields.
     */
    private VideoPlaybackBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView currentPositionText,
            @NonNull ImageButton playPauseButton,
            @NonNull VideoView playbackVideoView,
            @NonNull Slider playerSeekBar,
            @NonNull LinearLayout videoControlBarContainer,
            @NonNull TextView videoDurationText,
            @NonNull Spinner videoPlaybackSpinner,
            @NonNull RelativeLayout videoViewContainer) {
        this.rootView = rootView;
        this.currentPositionText = currentPositionText;
        this.playPauseButton = playPauseButton;
        this.playbackVideoView = playbackVideoView;
        this.playerSeekBar = playerSeekBar;
        this.videoControlBarContainer = videoControlBarContainer;
        this.videoDurationText = videoDurationText;
        this.videoPlaybackSpinner = videoPlaybackSpinner;
        this.videoViewContainer = videoViewContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlaybackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can create matching layout params; adding
        // happens below, and only when asked.
        View root = inflater.inflate(R.layout.video_playback, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before any
            // binding is made.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlaybackBinding bind(@NonNull View rootView) {
        // The id variable is shared by every lookup, so each error message reports whichever id
        // was checked last.
        int id;

        // The checks run in this order. For example, if a layout lacks both playerSeekBar and
        // videoDurationText, the exception names only playerSeekBar, because it is checked first.
        id = R.id.currentPositionText;
        TextView currentPositionText = ViewBindings.findChildViewById(rootView, id);
        if (currentPositionText == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        id = R.id.playPauseButton;
        ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
        if (playPauseButton == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        id = R.id.playbackVideoView;
        // The lookup result is assigned without an explicit cast, so a view that has this id but
        // is of another type fails with ClassCastException rather than the missing-view
        // NullPointerException.
        VideoView playbackVideoView = ViewBindings.findChildViewById(rootView, id);
        if (playbackVideoView == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        id = R.id.playerSeekBar;
        // The lookup finds only a Material Slider; a plain SeekBar with this id would fail the
        // type check on assignment.
        Slider playerSeekBar = ViewBindings.findChildViewById(rootView, id);
        if (playerSeekBar == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        id = R.id.videoControlBarContainer;
        LinearLayout videoControlBarContainer = ViewBindings.findChildViewById(rootView, id);
        if (videoControlBarContainer == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        id = R.id.videoDurationText;
        TextView videoDurationText = ViewBindings.findChildViewById(rootView, id);
        if (videoDurationText == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        id = R.id.videoPlaybackSpinner;
        Spinner videoPlaybackSpinner = ViewBindings.findChildViewById(rootView, id);
        if (videoPlaybackSpinner == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        id = R.id.videoViewContainer;
        RelativeLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
        if (videoViewContainer == null) {
            String missingId = "Missing required view with ID: ";
            missingId += rootView.getResources().getResourceName(id);
            throw new NullPointerException(missingId);
        }
        
        // The root is cast only after all children are found, so a root that is not a
        // ConstraintLayout throws ClassCastException at this point.
        return new VideoPlaybackBinding((ConstraintLayout) rootView, currentPositionText,
                playPauseButton, playbackVideoView, playerSeekBar, videoControlBarContainer,
                videoDurationText, videoPlaybackSpinner, videoViewContainer);
    }
}
