/*
 * Tests the background music service that the title screen starts, and the file downloader. The
 * music test feeds the service the same intent the title screen started, then sends the intent
 * held by the notification's PARAR action to stop it. The download test waits for the toast that
 * reports either success or failure.
 */
package garrozo.buckfdez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import com.cnrylmz.zionfiledownloader.FILE_TYPE;

import garrozo.buckfdez.kotlin.services.BackgroundSoundService;
import garrozo.buckfdez.kotlinpckge.kotlinDownloader;

public class MusicAndDownloadTest extends AppTest {

    @Test
    public void titleScreenStartsTheLoopedMusicAndPararStopsIt() {
        Robolectric.buildActivity(StartActivity.class).setup();
        // Setting up the title screen starts the sound service; the captured intent is reused
        // below so the service gets exactly what the screen sent.
        Intent music = shadowOf(app()).getNextStartedService();
        assertEquals(BackgroundSoundService.class.getName(), music.getComponent().getClassName());

        ServiceController<BackgroundSoundService> controller = Robolectric.buildService(BackgroundSoundService.class, music)
                .create().startCommand(0, 1);
        // Takes the most recently created player, which is the one this service just started.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(shadowOf(player).isReallyPlaying());
        assertTrue(player.isLooping());

        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("PARAR", notification.actions[0].title.toString());
        Intent parar = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // Sending the PARAR action's saved intent as a new start command makes the service stop
        // itself.
        controller.withIntent(parar).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void downloadSavesTheFileOrToastsTheError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new kotlinDownloader(activity).downloadFile("http://apps-host.example/apps/creator/audio/saludo.mp3", "saludo.mp3", FILE_TYPE.AUDIO);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved.startsWith("File Saved: "));
        // The toast holds the saved path after the "File Saved: " prefix, and the saved file must
        // be the same length as its source under WEB.
        File file = new File(saved.substring("File Saved: ".length()));
        assertEquals(new File(WEB, "apps-host.example/apps/creator/audio/saludo.mp3").length(), file.length());

        ShadowToast.reset();
        // A file that does not exist produces the error toast instead.
        new kotlinDownloader(activity).downloadFile("http://apps-host.example/apps/creator/audio/no_existe.mp3", "no_existe.mp3", FILE_TYPE.AUDIO);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error downloading file...", ShadowToast.getTextOfLatestToast());
    }
}
