// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), written from how
// SimpleVideoPlayerActivity calls it: onPause/onResume pause and resume the player that prepared last.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.SimpleVideoPlayer;

public final class GSYVideoManager {

    private static SimpleVideoPlayer current;

    private GSYVideoManager() {
    }

    /**
     * Called by a player when it starts preparing (player) and when it stops (null).
     */
    public static void setCurrentPlayer(SimpleVideoPlayer player) {
        current = player;
    }

    public static void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        if (current != null) {
            current.onVideoResume();
        }
    }
}
