/* Stand-in for ExoPlayer's PlayerView (not served by Maven Central). */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer's PlayerView (ExoPlayer is not on Maven Central): a FrameLayout holding
 * a SurfaceView, which it hands to the player it is given. It draws no controls.
 */
public class PlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        this.player = player;
        player.setVideoSurfaceView(surfaceView);
    }

    public Player getPlayer() {
        return player;
    }

    /** There are no controls to show. */
    public void setUseController(boolean useController) {
    }
}
