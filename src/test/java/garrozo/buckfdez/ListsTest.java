/*
 * Drives each list screen under Robolectric against the served pages, checking how many rows are
 * read, what they show and what a tap starts. listOf builds a screen, waits for its background
 * read to set the adapter, then lays the list out so its rows exist as children. tap clears
 * earlier started intents before clicking. Other tests change or delete one page with webWith to
 * cover incomplete, missing and empty sources. The audio player is driven through play, pause,
 * seeking, stop, closing and a load failure.
 */
package garrozo.buckfdez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import garrozo.buckfdez.helper.Help;
import garrozo.buckfdez.helper.URLMediaPlayerActivity;
import garrozo.buckfdez.kotlin.activities.GaleriaClipsActivity;

/**
 * The lists read from web pages, and the screens their taps open.
 */
public class ListsTest extends AppTest {

    /** The screen's list once its page has been read. */
    private static ListView listOf(Class<? extends Activity> screen, int listId) throws Exception {
        // setup runs create, start and resume, and resume is what starts the screen's background
        // read.
        final ListView list = Robolectric.buildActivity(screen).setup().get().findViewById(listId);
        // The adapter is set only on the UI thread after the read answers, so waitFor keeps idling
        // the main looper until it appears.
        waitFor(() -> list.getAdapter() != null);
        // A ListView creates its child rows only during layout. Without measuring and laying it
        // out at 480 by 800, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent tap(ListView list, int position) {
        // Draining the queue first makes the next call return the intent this tap starts, not one
        // left over from setup.
        nextStarted();
        shadowOf(list).performItemClick(position);
        return nextStarted();
    }

    @Test
    public void videoListsShowEachChannelsFeedAndOpenTheVideo() throws Exception {
        final ListView list = listOf(YoutubeActivity.class, R.id.youtube_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Partida de ajedrez con los subs", text(row, R.id.list_title));
        assertEquals("2026-12-15T18:00:00+00:00", text(row, R.id.list_subtitle));
        final ImageView thumbnail = row.findViewById(R.id.list_thumbnail);
        // Glide loads the thumbnail asynchronously, so the drawable is waited for rather than
        // checked at once.
        waitFor(() -> thumbnail.getDrawable() != null);
        // Tapping row 0 goes through the list's click listener to Help.loadWeb, whose started
        // intent carries the entry's link as its data.
        assertEquals("https://www.youtube.com/watch?v=gam001", tap(list, 0).getDataString());

        // The second screen reads the other channel's feed through the same parser, so its first
        // title differs.
        ListView other = listOf(YoutubeVideoBuckActivity.class, R.id.youtube_listview);
        assertEquals("Un día en la oficina del canal", text(other.getChildAt(0), R.id.list_title));
    }

    @Test
    public void feedEntriesMissingAFieldAreLeftOutAndAnUnreachableFeedListsNothing() throws Exception {
        String feed = "www.youtube.com/feeds/videos.xml?user=examplegaming";
        // The first of the two entries lacks media:thumbnail, so readFeed skips it and only the
        // complete entry is listed.
        webWith(feed, "<feed xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<entry><title>Sin miniatura</title><link href=\"https://www.youtube.com/watch?v=a\"/><published>2026-12-01</published></entry>"
                + "<entry><title>Completo</title><link href=\"https://www.youtube.com/watch?v=b\"/><published>2026-12-02</published>"
                + "<media:group><media:thumbnail url=\"https://i.ytimg.com/vi/b/hqdefault.jpg\"/></media:group></entry></feed>");
        ListView list = listOf(YoutubeActivity.class, R.id.youtube_listview);
        assertEquals(1, list.getAdapter().getCount());
        // The adapter's items are the List objects readFeed built, so the kept entry's title can
        // be read straight from them.
        assertEquals("Completo", ((garrozo.buckfdez.lists.List) list.getAdapter().getItem(0)).getTitle());

        // Deleting the feed makes the read fail. readFeed then returns its empty list instead of
        // throwing, so the screen still gets an adapter, with no rows.
        webWith(feed, null);
        assertEquals(0, listOf(YoutubeActivity.class, R.id.youtube_listview).getAdapter().getCount());
    }

    @Test
    public void aFailedStartUpReadChangesNothing() throws Exception {
        webWith("www.youtube.com/feeds/videos.xml?user=examplegaming", null);
        // A kept title is seeded so the test can see whether the failed read overwrote it.
        new Help(app()).savePref("last_video", "Anterior");
        final TextView promo = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_title_msg);
        // the promo line is read after the feed, one task at a time
        waitFor(() -> promo.getText().length() > 0);
        // The empty result returns early in onPostExecute, so neither the preference nor the toast
        // changes.
        assertEquals("Anterior", new Help(app()).getStringPref("last_video"));
        // Having no toast at all also passes, since the latest toast text is null when none was
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().startsWith("Nuevo"));
    }

    @Test
    public void audioGalleryListsTheSoundsAndItsPlayerPlaysThem() throws Exception {
        ListView list = listOf(GaleriaAudiosActivity.class, R.id.youtube_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Marta", text(list.getChildAt(0), R.id.list_title));
        // This subtitle is the prefix alone. It is not empty, so the adapter still shows the
        // second line.
        assertEquals("Enviado: 12/11/2026", text(list.getChildAt(0), R.id.list_subtitle));
        assertEquals("Enviado: ", text(list.getChildAt(1), R.id.list_subtitle));
        Intent play = tap(list, 0);
        // A sound row opens the in-app player rather than a browser, passing both addresses as
        // intent extras.
        assertEquals(URLMediaPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://apps-host.example/apps/creator/audio/saludo.mp3", play.getStringExtra("audio_url"));
        assertEquals("http://apps-host.example/apps/creator/creatorgallery/creator_play.png", play.getStringExtra("image_url"));

        Activity player = Robolectric.buildActivity(URLMediaPlayerActivity.class, play).setup().get();
        // Twenty milliseconds of main-looper time let the player's queued work run before its
        // state is read.
        advance(20);
        // The newest player is the one this screen made, because the create listener appends
        // players in order.
        ShadowMediaPlayer media = shadowOf(players.get(players.size() - 1));
        assertEquals("Marta", ((TextView) player.findViewById(R.id.now_playing_text)).getText().toString());
        assertTrue(media.isReallyPlaying());
        // AppTest reports every source as 60000 ms long, which is shown as one minute.
        assertEquals("00:01:00", ((TextView) player.findViewById(R.id.totalTime)).getText().toString());
        button(player, "PAUSA").performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        int at = media.getCurrentPositionRaw();
        press(player, "+5s");
        // From a paused position, +5s moves exactly 5000 ms forward.
        assertEquals(at + 5000, media.getCurrentPositionRaw());
        press(player, "-5s");
        press(player, "-5s");
        // From at + 5000, two steps back reach at − 5000. Expecting 0 shows the position is held
        // at zero rather than going negative.
        assertEquals(0, media.getCurrentPositionRaw());
        media.setCurrentPosition(58000);
        press(player, "+5s");
        // From 58000, +5s would reach 63000, but the position stops at the 60000 ms length.
        assertEquals(60000, media.getCurrentPositionRaw());
        button(player, "PLAY").performClick();
        assertTrue(media.isReallyPlaying());
        advance(20);
        // Once the update has run, the seek bar's maximum matches the 60000 ms length.
        assertEquals(60000, ((SeekBar) player.findViewById(R.id.seekBar)).getMax());
        press(player, "STOP");
        assertEquals(0, media.getCurrentPositionRaw());
        // STOP rewinds to 0 and leaves the player paused rather than released.
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
    }

    @Test
    public void playerLetsGoOfTheStreamWhenClosedOrFailing() {
        Intent play = new Intent(app(), URLMediaPlayerActivity.class).putExtra("audio_url", "http://apps-host.example/apps/creator/audio/saludo.mp3");
        ActivityController<URLMediaPlayerActivity> controller = Robolectric.buildActivity(URLMediaPlayerActivity.class, play).setup();
        advance(20);
        ShadowMediaPlayer media = shadowOf(players.get(players.size() - 1));
        assertTrue(media.isReallyPlaying());
        // closed, it releases the player and stops updating the seek bar
        controller.pause().stop().destroy();
        // END is the state after release, so destroying the screen let go of the player.
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
        // An empty main-looper schedule shows that the repeating seek-bar update was removed as
        // well.
        assertTrue(nothingScheduled());

        // a stream that fails while loading closes the player with a message
        Activity failing = Robolectric.buildActivity(URLMediaPlayerActivity.class, play).setup().get();
        // Firing the error listener acts as a failed load. The checks below expect the loading
        // dialog gone, the screen finishing and a message toast.
        shadowOf(players.get(players.size() - 1)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(failing.isFinishing());
        assertEquals("No se ha encontrado el audio.", ShadowToast.getTextOfLatestToast());
    }

    private static void press(Activity activity, String label) {
        button(activity, label).performClick();
        // The one-millisecond advance lets work posted by the click run before the next check.
        advance(1);
    }

    private static View button(Activity activity, String label) {
        return find(activity.getWindow().getDecorView(), label);
    }

    private static View find(View view, String label) {
        // contentEquals compares the label with the view's CharSequence text, which need not be a
        // String.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first search in child order; with duplicate labels, the earliest match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void imageGalleryShowsThePictureInTheViewerAndOfflineTheViewerCloses() throws Exception {
        ListView list = listOf(GaleriaImagenesActivity.class, R.id.youtube_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Enviado por: Ana", text(list.getChildAt(0), R.id.list_title));
        Intent show = tap(list, 0);
        assertEquals("http://apps-host.example/apps/creator/img/dibujo_ana.png", show.getStringExtra("url"));
        Activity viewer = Robolectric.buildActivity(WebviewImagesActivity.class, show).setup().get();
        // The viewer loads the image address it got as the url extra into its WebView.
        assertEquals("http://apps-host.example/apps/creator/img/dibujo_ana.png",
                shadowOf((android.webkit.WebView) viewer.findViewById(R.id.webview_dossier)).getLastLoadedUrl());

        // A null active network makes the app see itself offline, so the viewer toasts on
        // creation.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(WebviewImagesActivity.class, show).setup().get();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        // Advancing 1100 ms lets the viewer's delayed finish run.
        advance(1100);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void clipsGiveawaysAndQuestionsOpenTheirLinks() throws Exception {
        // The clips screen uses a different list id from the other screens.
        ListView clips = listOf(GaleriaClipsActivity.class, R.id.listView);
        assertEquals(2, clips.getAdapter().getCount());
        assertEquals("Jugada increíble", text(clips.getChildAt(0), R.id.list_title));
        assertEquals("https://clips.twitch.tv/JugadaIncreible", tap(clips, 0).getDataString());

        ListView giveaways = listOf(SorteosActivity.class, R.id.youtube_listview);
        assertEquals(2, giveaways.getAdapter().getCount());
        // Row 1 is tapped so the second giveaway's link is checked, not only the first.
        assertEquals("https://streamer.example/sorteos/juego", tap(giveaways, 1).getDataString());

        ListView questions = listOf(ASKActivity.class, R.id.youtube_listview);
        assertEquals(2, questions.getAdapter().getCount());
        assertEquals("¿Qué juego jugarás el viernes?", text(questions.getChildAt(0), R.id.list_title));
        assertEquals("https://streamer.example/respuestas/viernes", tap(questions, 0).getDataString());
    }

    @Test
    public void anEmptyPageListsNothing() throws Exception {
        // A page with no items still gives an adapter, with zero rows, for both the giveaways
        // screen and the questions screen.
        webWith("apps-host.example/apps/creator/creator-sorteos.html", "<html><body></body></html>");
        assertEquals(0, listOf(SorteosActivity.class, R.id.youtube_listview).getAdapter().getCount());
        webWith("apps-host.example/apps/creator/creator_ask.html", "<html><body><ul></ul></body></html>");
        assertEquals(0, listOf(ASKActivity.class, R.id.youtube_listview).getAdapter().getCount());
        assertNotNull(ShadowToast.class);
    }
}
