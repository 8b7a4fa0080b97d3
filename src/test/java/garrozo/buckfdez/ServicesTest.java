/*
 * Tests the notification service, the status screen that reports what it found, and the new-video
 * service. Services are driven through ServiceController, their foreground notification is read
 * through the shadow, and posted notifications are looked up by id through the shadow notification
 * manager. waitFor covers the checks that finish later, and each service is destroyed at the end
 * of its test.
 */
package garrozo.buckfdez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import garrozo.buckfdez.helper.Help;
import garrozo.buckfdez.helper.ServiceNewVideos;
import garrozo.buckfdez.kotlin.activities.ActionServiceNotificationActivity;
import garrozo.buckfdez.kotlin.services.BackgroundNotificationService;
import garrozo.buckfdez.kotlin.services.BackgroundSoundService;

/**
 * The notification service, its status screen and the new-video service.
 */
public class ServicesTest extends AppTest {

    /**
     * Body text of a notification, taken from its extras; throws if EXTRA_TEXT is absent.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Shadow of the system notification manager, used to read posted notifications by id.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(NotificationManager.class));
    }

    /**
     * Turns on all three switches, so the service and the status screen check Twitch and both
     * channels.
     */
    private static void switchesOn() {
        Help help = new Help(app());
        help.savePref("notification_twich", true);
        help.savePref("notification_youtube_buckfdez", true);
        help.savePref("notification_youtube_videobuck", true);
    }

    @Test
    public void notificationServiceFollowsTwitchAndTheFeedsAndOpensTheStatusScreen() throws Exception {
        switchesOn();
        ServiceController<BackgroundNotificationService> controller = Robolectric.buildService(BackgroundNotificationService.class)
                .create().startCommand(0, 1);
        final BackgroundNotificationService service = controller.get();
        // Keeps the first foreground notification, so the wait can tell by reference when it has
        // been replaced.
        final Notification searching = shadowOf(service).getLastForegroundNotification();
        assertEquals("Buscando red de Twitch... y otras novedades!", text(searching));
        waitFor(() -> shadowOf(service).getLastForegroundNotification() != searching);
        Notification live = shadowOf(service).getLastForegroundNotification();
        // With the stream live and news on YouTube, the text combines both.
        assertEquals("Estoy en directo! Puedes ver más en Youtube!!", text(live));
        Intent tap = shadowOf(live.contentIntent).getSavedIntent();
        assertEquals(ActionServiceNotificationActivity.class.getName(), tap.getComponent().getClassName());
        // stopped, it checks no more
        controller.destroy();
        assertTrue(nothingScheduled());
    }

    @Test
    public void stickyServicesRestartedWithoutAnIntentCarryOn() {
        BackgroundSoundService music = Robolectric.buildService(BackgroundSoundService.class).create().get();
        // A null intent, as on a restart by the system, must still return START_STICKY and start
        // playback.
        assertEquals(Service.START_STICKY, music.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(players.get(players.size() - 1)).isReallyPlaying());
        BackgroundNotificationService notices = Robolectric.buildService(BackgroundNotificationService.class).create().get();
        assertEquals(Service.START_STICKY, notices.onStartCommand(null, 0, 1));
    }

    @Test
    public void notificationTextFollowsEachState() {
        BackgroundNotificationService service = Robolectric.buildService(BackgroundNotificationService.class).create().get();
        // Each flag combination maps to one text: the first flag alone gives the live text, the
        // third alone gives YouTube news, the first and second together give both, and all false
        // gives the searching text.
        assertEquals("Estoy en directo!", text(service.customNotification(true, false, false)));
        assertEquals("Hay novedades en youtube!!", text(service.customNotification(false, false, true)));
        assertEquals("Estoy en directo! Puedes ver más en Youtube!!", text(service.customNotification(true, true, false)));
        assertEquals("Buscando red de Twitch... y otras novedades!", text(service.customNotification(false, false, false)));
        // anyChange is true only when the flags differ from those of the previous call: all false
        // matches the starting state, the switch to (false, true, false) is a change, and
        // repeating it is not.
        assertFalse(service.anyChange(false, false, false));
        assertTrue(service.anyChange(false, true, false));
        assertFalse(service.anyChange(false, true, false));
    }

    @Test
    public void statusScreenShowsTheServicesAndClosesThem() throws Exception {
        switchesOn();
        ActionServiceNotificationActivity status = Robolectric.buildActivity(ActionServiceNotificationActivity.class).setup().get();
        final TextView active = status.findViewById(R.id.tvServiceActive);
        final TextView twitch = status.findViewById(R.id.tvServiceTwitch);
        final TextView gaming = status.findViewById(R.id.tvServiceYTBuckFdez);
        // Both fields fill in later, so the test waits for both before reading them.
        waitFor(() -> active.getText().length() > 0 && gaming.getText().length() > 0);
        assertEquals("Hay servicios activos!", active.getText().toString());
        assertEquals("Estoy en directo en Twitch!\nChess", twitch.getText().toString());
        assertTrue(gaming.getText().toString().startsWith("CanalJuegos: He subido videos nuevos!"));

        nextStarted();
        // Each row opens its own target: the active row opens the settings screen, and the others
        // open the Twitch or channel address.
        active.performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        twitch.performClick();
        assertEquals("http://www.twitch.tv/examplestreamer", nextStarted().getDataString());
        gaming.performClick();
        assertEquals("https://www.youtube.com/user/examplegaming/videos", nextStarted().getDataString());
        status.findViewById(R.id.tvServiceYTVideoBuck).performClick();
        assertEquals("https://www.youtube.com/user/examplestreamer/videos", nextStarted().getDataString());

        // Closing stops the notification service, changes the active row to report no services,
        // and turns notification_twich off.
        status.findViewById(R.id.btnCloseServices).performClick();
        assertEquals(BackgroundNotificationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        waitFor(() -> active.getText().toString().equals("No hay servicios activos!"));
        assertFalse(new Help(app()).getBooleanPref("notification_twich"));
    }

    @Test
    public void newVideoServiceNotifiesANewVideoAndALiveStreamOnce() throws Exception {
        // A one-minute reload, so advance(60000) below triggers a second check.
        new Help(app()).savePref("time_reload", "1");
        ServiceController<ServiceNewVideos> controller = Robolectric.buildService(ServiceNewVideos.class).create();
        Notification running = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Te notificaremos cuando se publique un vídeo!", running.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The running notice is ongoing, so the user cannot swipe it away.
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Id 1 holds the video notice and id 2 the live notice; waiting for id 2 means both checks
        // have finished.
        waitFor(() -> notifications().getNotification(2) != null);
        assertEquals("Directo de estreno de la temporada", notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("NOVA REYES ESTÁ ONLINE", notifications().getNotification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        ((NotificationManager) app().getSystemService(NotificationManager.class)).cancelAll();
        // Clears posted notices, then sets a feed whose entry is newer, so the next check has
        // something new to report.
        webWith("www.youtube.com/feeds/videos.xml?user=novagaming", "<feed xmlns:media=\"m\"><entry><title>Segundo vídeo</title>"
                + "<link href=\"https://www.youtube.com/watch?v=nov002\"/><published>2026-12-17</published>"
                + "<media:group><media:thumbnail url=\"https://i.ytimg.com/vi/nov002/hqdefault.jpg\"/></media:group></entry></feed>");
        // One reload later the new video is posted under id 1, but after two logged Twitch checks
        // id 2 is still empty: a live stream that was already announced is not announced again.
        advance(60000);
        waitFor(() -> notifications().getNotification(1) != null);
        assertEquals("Segundo vídeo", notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // each Twitch check logs its status
        waitFor(() -> ShadowLog.getLogsForTag("STATUS").size() == 2);
        assertNull(notifications().getNotification(2));
        controller.destroy();
    }

    @Test
    public void twitchMarkersDecideTheLiveNotice() throws Exception {
        // Each state is embedded as a JSON object in a script on the Twitch page; offline, and
        // online while hosting another channel, must both post no live notice. Each round clears
        // the log, builds the service, waits for a STATUS log, then destroys the service and
        // cancels notifications, so the next round starts empty.
        String page = "m.twitch.tv/novareyes";
        String[] notLive = {
                "{\"onlineStatus\":\"offline\",\"type\":\"user\",\"hostedChannel\":null,\"lifetimeViewerCount\":1}",
                "{\"onlineStatus\":\"online\",\"type\":\"live\",\"hostedChannel\":\"otro\",\"lifetimeViewerCount\":1}"};
        for (String state : notLive) {
            webWith(page, "<script type=\"text/javascript\">window.s=" + state + ";</script>");
            ShadowLog.clear();
            ServiceController<ServiceNewVideos> controller = Robolectric.buildService(ServiceNewVideos.class).create();
            waitFor(() -> !ShadowLog.getLogsForTag("STATUS").isEmpty());
            assertNull(notifications().getNotification(2));
            controller.destroy();
            ((NotificationManager) app().getSystemService(NotificationManager.class)).cancelAll();
        }
    }
}
