// Stand-in for Media3's MediaSession (androidx.media3.session.MediaSession): the session links to no system controls
// here; release() releases it. Its Builder builds one for a player.
package androidx.media3.session;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

public class MediaSession {

    public final ExoPlayer player;
    public boolean released;

    public MediaSession(ExoPlayer player) {
        this.player = player;
    }

    public void release() {
        // Only marks it released; Media3 also disconnects its controllers.
        released = true;
    }

    public static class Builder {

        public final Context context;
        public final ExoPlayer player;

        public Builder(Context context, ExoPlayer player) {
            this.context = context;
            this.player = player;
        }

        public MediaSession build() {
            return new MediaSession(player);
        }
    }
}
