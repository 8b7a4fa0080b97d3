/*
 * Tests four secondary screens and a once-a-day check: the today dialog opened from the main menu,
 * the info screen's links, the gallery's play, download and navigation buttons, the calendar web
 * view, and the stored flag for the web notice.
 */
package garrozo.buckfdez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import garrozo.buckfdez.helper.Help;
import garrozo.buckfdez.kotlin.activities.GaleriaClipsActivity;

/**
 * The schedule dialog, the info screen, the gallery and the calendar screen.
 */
public class ScreensTest extends AppTest {

    @Test
    public void scheduleDialogShowsTodaysEventsAndTheCalendar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the start-up intent, so openedAddress below sees only the dialog's link.
        nextStarted();
        main.findViewById(R.id.main_calendar).performClick();
        // The dialog is found by its view id, and its event text fills in later, hence the wait.
        final Dialog today = dialogWith(R.id.dialog_tv_hoy);
        final TextView events = today.findViewById(R.id.dialog_tv_hoy);
        waitFor(() -> events.getText().length() > 0);
        // Two events, each written as time then title, with a blank line between them.
        assertEquals("18:00 Partida de ajedrez con los subs\n\n21:00 Torneo de cartas", events.getText().toString());
        today.findViewById(R.id.dialog_calendar).performClick();
        assertEquals("http://streamer.example/calendar", openedAddress());
        // Opening the calendar also dismisses the dialog; on a second dialog, the close button
        // does the same.
        assertFalse(today.isShowing());
        main.findViewById(R.id.main_calendar).performClick();
        Dialog again = dialogWith(R.id.dialog_tv_hoy);
        again.findViewById(R.id.dialog_close).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void infoScreenOpensItsSixLinks() {
        Activity info = Robolectric.buildActivity(BuckInfoActivity.class).setup().get();
        Object[][] links = {
                {R.id.info_00_buck_ofertas, "https://www.g2a.com/?reflink=examplestreamer"},
                {R.id.info_00_buck_deals, "https://www.g2a.com/?reflink=exampledeals"},
                {R.id.info_00_discord, "https://discordapp.com/invite/EXAMPLE"},
                {R.id.info_00_grupo_steam, "http://steamcommunity.com/groups/examplestreamer"},
                {R.id.info_00_juegos_insta, "http://www.instant-gaming.com/igr/examplestreamer"},
                {R.id.info_00_juegos, "https://www.g2a.com/r/examplestreamer"}};
        // Each click must open exactly the address paired with it.
        for (Object[] link : links) {
            info.findViewById((Integer) link[0]).performClick();
            assertEquals(link[1], openedAddress());
        }
    }

    @Test
    public void galleryPlaysDownloadsAndOpensTheOtherGalleries() {
        Activity gallery = Robolectric.buildActivity(GaleriaActivity.class).setup().get();
        gallery.findViewById(R.id.info_00_audio_tooma).performClick();
        // Uses the first player created by the gallery; 61 s later it must be in the END state.
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertTrue(player.isReallyPlaying());
        advance(61000);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // The download writes three .ogg files into ExampleStreamer under the public music folder,
        // then toasts that folder's path.
        gallery.findViewById(R.id.info_00_audio_descargar).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "ExampleStreamer");
        assertTrue(new File(folder, "examplestreamer_tooma.ogg").length() > 0);
        assertTrue(new File(folder, "examplestreamer_el_loot.ogg").length() > 0);
        assertTrue(new File(folder, "examplestreamer_mmaahh.ogg").length() > 0);
        assertEquals("Audios guardados en: " + folder.getPath(), ShadowToast.getTextOfLatestToast());

        int[] buttons = {R.id.info_00_audios_mas, R.id.info_00_imagenes_mas, R.id.info_00_clips};
        Class<?>[] screens = {GaleriaAudiosActivity.class, GaleriaImagenesActivity.class, GaleriaClipsActivity.class};
        // buttons and screens are parallel arrays: buttons[i] must start screens[i].
        for (int i = 0; i < buttons.length; i++) {
            gallery.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void calendarScreenLoadsTheCalendarPage() {
        Activity calendar = Robolectric.buildActivity(ProgramacionActivity.class).setup().get();
        WebView web = calendar.findViewById(R.id.wv);
        // The calendar screen loads the calendar address with JavaScript turned on.
        assertEquals("http://streamer.example/calendar", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void webNoticeIsShownOnlyOnceADay() {
        Help help = new Help(app());
        // The first call returns false and the second true, so the call itself records that the
        // notice was shown; storing a different showed_msg value makes it return false again, and
        // the key is still set afterwards.
        assertFalse(help.isShowedTodayMSG());
        assertTrue(help.isShowedTodayMSG());
        help.savePref("showed_msg", "20200101");
        assertFalse(help.isShowedTodayMSG());
        assertNotNull(help.getStringPref("showed_msg"));
    }
}
