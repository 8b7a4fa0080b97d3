/*
 * Plays an audio stream from the URL passed in the "audio_url" extra, showing "audio_title" as
 * text and the cover from "image_url". The player is prepared asynchronously behind a
 * non-cancelable progress dialog; once it is ready, playback starts and mRunnable begins a 10 ms
 * loop that updates the seek bar and the time labels. The play, pause, stop and seek methods take
 * a View, matching layout click handlers. A failing source shows a toast and closes the screen,
 * and the player is released on back and destroy.
 */
package garrozo.buckfdez.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.IOException;

import garrozo.buckfdez.R;

public class URLMediaPlayerActivity extends Activity {

    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();

        final String audio_url = intent.getStringExtra("audio_url");
        String audio_title = intent.getStringExtra("audio_title");
        String audio_image = intent.getStringExtra("image_url");

        mediaPlayer = new MediaPlayer();
        try {
            // A data source that cannot be opened throws IOException here; the catch below closes
            // the screen.
            mediaPlayer.setDataSource(audio_url);
            mediaPlayer.prepareAsync();
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Cargando media...");
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            // The layout is set after the dialog is shown; every findViewById call, including
            // those in mRunnable, depends on this line having run.
            setContentView(R.layout.activity_media_player);
            TextView tv = findViewById(R.id.now_playing_text);
            tv.setText(audio_title);

            //COVER DEL AUDIO
            final ImageView cover = findViewById(R.id.coverImage);
            Glide.with(this)
                    .load(audio_image)
                    .into(cover);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // seekBar is looked up before mRunnable.run() because the runnable
                    // dereferences it on every pass.
                    seekBar = findViewById(R.id.seekBar);
                    // Calling run directly does the first update now; the runnable then reposts
                    // itself every 10 ms.
                    mRunnable.run();
                    dialog.dismiss();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                // Returning true marks the error as handled, so the MediaPlayer does not go on to
                // call a completion listener.
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    dialog.dismiss();
                    finish();
                    Toast.makeText(URLMediaPlayerActivity.this, "No se ha encontrado el audio.", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } catch (IOException e) {
            finish();
            Toast.makeText(this, "No se ha encontrado el audio.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == android.R.id.home) {
            finish(); // close the activity
        }
        return super.onOptionsItemSelected(item);
    }

    public void play(View view) {
        mediaPlayer.start();
    }

    public void pause(View view) {
        mediaPlayer.pause();
    }

    /**
     * Seeking to 0 and pausing leaves the player prepared, so play resumes from the start without
     * preparing again.
     */
    public void stop(View view) {
        mediaPlayer.seekTo(0);
        mediaPlayer.pause();
    }

    public void seekForward(View view) {
        int time = 5000;
        // Clamps at the end. Example: at 58,000 ms of a 60,000 ms track, 58,000 + 5,000 = 63,000
        // exceeds the duration, so it seeks to 60,000.
        if(mediaPlayer.getCurrentPosition()+time <= mediaPlayer.getDuration()){
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + time);
        }else{
            mediaPlayer.seekTo(mediaPlayer.getDuration());
        }
    }

    public void seekBackward(View view) {
        int time = 5000;
        // Clamps at the start: at 3,000 ms, 3,000 - 5,000 is negative, so it seeks to 0.
        if(mediaPlayer.getCurrentPosition()-time >= 0){
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - time);
        }else{
            mediaPlayer.seekTo(0);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        if(mediaPlayer != null){
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the field makes mRunnable skip its updates for any pass that still runs
            // before onDestroy removes it.
            mediaPlayer = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks ends the 10 ms update loop, which would otherwise repost itself
        // indefinitely.
        mHandler.removeCallbacks(mRunnable);
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                int mDuration = mediaPlayer.getDuration();
                seekBar.setMax(mDuration);
                TextView time_total = findViewById(R.id.totalTime);
                time_total.setText(getTimeString(mDuration));

                int mCurrentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(mCurrentPosition);
                TextView time_current = findViewById(R.id.currentTime);
                time_current.setText(getTimeString(mCurrentPosition));

                // Registered again on each pass; the fromUser check keeps the setProgress calls
                // above from triggering a seek.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seek, int progress,
                                                   boolean fromUser) {
                        if (mediaPlayer != null && fromUser) {
                            mediaPlayer.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
            // Reposted even when the player is null, so the loop stops only through
            // removeCallbacks in onDestroy.
            mHandler.postDelayed(this, 10);
        }
    };

    /**
     * Formats milliseconds as HH:MM:SS. Example: 3,725,000 ms gives 1 hour, 125,000 ms left = 2
     * minutes, 5,000 ms left = 5 seconds, so "01:02:05". Hours are not wrapped, so 100 hours or
     * more prints three digits.
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        long hours = millis / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = ((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

}
