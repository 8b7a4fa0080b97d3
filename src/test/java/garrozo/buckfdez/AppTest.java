package garrozo.buckfdez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webstandin.WebStandIn;

/**
 * Runs the app under Robolectric with the web stand-in answering its pages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final File WEB = new File("stubs/web");
    /** The media players the app made, oldest first. */
    static final java.util.List<MediaPlayer> players = new java.util.ArrayList<MediaPlayer>();

    @Before
    public void startWeb() {
        WebStandIn.install(WEB);
        players.clear();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // Every sound and stream the device is asked for lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the UI thread until the condition holds: background reads answer through it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Serves stubs/web with one page changed (or taken away, when content is null). */
    static void webWith(String page, String content) throws IOException {
        Path copy = Files.createTempDirectory("web");
        for (Path from : (Iterable<Path>) Files.walk(WEB.toPath())::iterator) {
            Path to = copy.resolve(WEB.toPath().relativize(from).toString());
            if (Files.isDirectory(from)) Files.createDirectories(to);
            else Files.copy(from, to);
        }
        Path changed = copy.resolve(page);
        if (content == null) Files.delete(changed);
        else Files.write(changed, content.getBytes("UTF-8"));
        WebStandIn.install(copy.toFile());
    }

    /** Lets the app's timers run for that long. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the UI thread, once idle, has no task left to run later. */
    static boolean nothingScheduled() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    /** The newest shown dialog that holds that view, or null. */
    static Dialog dialogWith(int viewId) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
        }
        return null;
    }

    /** The address the app's last started browser intent opens. */
    static String openedAddress() {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** The next activity or browser address that the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
