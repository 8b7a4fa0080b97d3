package garrozo.buckfdez.helper;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Plays one of the bundled sounds.
 */
public class PlayAudio {

    private Activity activity;

    public PlayAudio(Activity activity) {
        this.activity = activity;
    }

    /**
     * volume is a percentage, 100 being full volume. The player is released when the sound ends.
     */
    public void loadAudio(int audio, View btn, int volume) {
        MediaPlayer player = MediaPlayer.create(activity, audio);
        float level = volume / 100f;
        player.setVolume(level, level);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
