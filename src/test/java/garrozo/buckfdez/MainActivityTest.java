/*
 * Robolectric tests that drive the main menu screen: each test builds the activity, clicks or
 * long-presses its views, then checks the next started intent, the toast or dialog shown, or the
 * text of a view. advance moves time forward, so delayed work runs inside the test, such as the
 * 400 ms slide before a link opens or the promo line rotating after one minute and again after
 * half a minute. Several tests call nextStarted once right after building the activity and discard
 * the result, so later checks see only the intent that a click caused.
 */
package garrozo.buckfdez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import garrozo.buckfdez.helper.Help;
import garrozo.buckfdez.helper.sharedPrefs;

public class MainActivityTest extends AppTest {

    /**
     * Builds, creates, starts and resumes a fresh MainActivity on each call, so two calls in one
     * test give two separate instances that read the same stored preferences.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Class name of the component of the next started intent; if nothing was started the intent is
     * null and this throws instead of returning a name.
     */
    private static String openedScreen() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void linkButtonsOpenTheirAddressesAfterTheirSlide() throws Exception {
        MainActivity main = main();
        // Discards whatever was started during start-up, so each loop step sees only the intent of
        // its own button.
        nextStarted();
        Object[][] links = {
                {R.id.main_btn1_youtube, "https://www.youtube.com/user/examplegaming/videos"},
                {R.id.main_btn3_facebook, "https://www.facebook.com/examplestreamer"},
                {R.id.main_btn6_twitch, "http://www.twitch.tv/examplestreamer"},
                {R.id.main_btn10_web, "http://streamer.example/"},
                {R.id.main_btn0_follow, "https://twitter.com/exampledev"}};
        for (Object[] link : links) {
            main.findViewById((Integer) link[0]).performClick();
            // The click alone opens nothing; the address appears only after the 400 ms advance,
            // once the button's slide has run.
            assertNull(nextStarted());
            advance(400);
            assertEquals(link[1], openedAddress());
        }
        // This button opens its address at once, with no advance needed.
        main.findViewById(R.id.main_whoiam).performClick();
        assertEquals("https://youtu.be/aIRRezFt6Uc", openedAddress());
    }

    @Test
    public void buyButtonShowsAndHidesTheShops() {
        MainActivity main = main();
        View cloth = main.findViewById(R.id.main_iv_buy_cloth);
        View game = main.findViewById(R.id.main_iv_buy_game);
        // The shop buttons start hidden; the first buy click shows both and the second hides them
        // again.
        assertEquals(View.GONE, cloth.getVisibility());
        main.findViewById(R.id.main_iv_buy).performClick();
        assertEquals(View.VISIBLE, cloth.getVisibility());
        assertEquals(View.VISIBLE, game.getVisibility());
        nextStarted();
        cloth.performClick();
        assertEquals("https://shop.example/store/", openedAddress());
        game.performClick();
        assertEquals("https://link.example/discount", openedAddress());
        // The game shop click also shows a toast that carries the promo code.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("PROMOCODE"));
        main.findViewById(R.id.main_iv_buy).performClick();
        assertEquals(View.GONE, game.getVisibility());
    }

    /**
     * Reflection walks from the button's click listener to its outer instance through this$0, the
     * field Java gives a non-static inner class, then reads that object's soundPool, clicks, and
     * reports whether btn_click_01 was played. If the listener is not an inner-class instance or
     * the outer class has no field named soundPool, getDeclaredField throws NoSuchFieldException.
     */
    private static boolean clickSounded(View button) throws Exception {
        Object listener = shadowOf(button).getOnClickListener();
        Field outer = listener.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        Object clickAnim = outer.get(listener);
        Field pool = clickAnim.getClass().getDeclaredField("soundPool");
        pool.setAccessible(true);
        button.performClick();
        return shadowOf((SoundPool) pool.get(clickAnim)).wasResourcePlayed(R.raw.btn_click_01);
    }

    @Test
    public void clickSoundPlaysUnlessTurnedOff() throws Exception {
        assertTrue(clickSounded(main().findViewById(R.id.main_btn3_facebook)));
        // With pref_app_btn_sounds saved as false, the click on a newly built activity plays
        // nothing.
        new Help(app()).savePref("pref_app_btn_sounds", false);
        assertFalse(clickSounded(main().findViewById(R.id.main_btn3_facebook)));
    }

    @Test
    public void tapsAndLongPressesOpenTheScreens() {
        MainActivity main = main();
        nextStarted();
        // taps and screens are parallel arrays: after the 400 ms slide, taps[i] must open
        // screens[i].
        int[] taps = {R.id.main_btn8_info, R.id.main_btn9_media, R.id.main_btn11_sorteo, R.id.main_btn0_ajustes};
        Class<?>[] screens = {BuckInfoActivity.class, GaleriaActivity.class, SorteosActivity.class, AjustesActivity.class};
        for (int i = 0; i < taps.length; i++) {
            main.findViewById(taps[i]).performClick();
            advance(400);
            assertEquals(screens[i].getName(), openedScreen());
        }
        // The ask button opens its screen without any advance.
        main.findViewById(R.id.main_ask_buck).performClick();
        assertEquals(ASKActivity.class.getName(), openedScreen());
        // A long press on a YouTube button opens an in-app screen instead of the web address its
        // tap opens.
        main.findViewById(R.id.main_btn1_youtube).performLongClick();
        advance(400);
        assertEquals(YoutubeActivity.class.getName(), openedScreen());
        main.findViewById(R.id.main_btn2_videobuck).performLongClick();
        advance(400);
        assertEquals(YoutubeVideoBuckActivity.class.getName(), openedScreen());
    }

    @Test
    public void startUpAnimatesReadsAndAsks() throws Exception {
        final MainActivity main = main();
        // The title already has an animation attached right after setup.
        assertNotNull(main.findViewById(R.id.main_title).getAnimation());
        TextView face = main.findViewById(R.id.main_btn3_facebook);
        // The first permission requested at start-up is external storage write.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // the web notice, once a day
        assertNotNull(dialogWith(R.id.custom_webview));
        // the Twitch page is live: its dialog opens with the game and the viewers
        waitFor(() -> dialogWith(R.id.tw_juego) != null);
        // The live dialog fills its game and viewer fields from the Twitch page, here "Chess" and
        // "1234 viewers".
        assertEquals("Chess", ((TextView) dialogWith(R.id.tw_juego).findViewById(R.id.tw_juego)).getText().toString());
        assertEquals("1234 viewers", ((TextView) dialogWith(R.id.tw_juego).findViewById(R.id.tw_viewers)).getText().toString());
        // the promo line shows the ads page's first link and opens it; the counts follow the links
        final TextView promo = main.findViewById(R.id.main_title_msg);
        waitFor(() -> promo.getText().length() > 0);
        assertEquals("Nueva ropa en la tienda", promo.getText().toString());
        nextStarted();
        promo.performClick();
        assertEquals("https://streamer.example/tienda", openedAddress());
        // One minute later the promo line has rotated to the first subscriber count, and 30 s
        // after that to the second channel's count; the click then opens the second channel, so
        // the click target follows the text shown.
        advance(60000);
        assertEquals("Subs (YT): 125K", promo.getText().toString());
        advance(30000);
        assertEquals("Subs VideoCreator(YT): 48K", promo.getText().toString());
        promo.performClick();
        assertEquals("https://www.youtube.com/user/examplecreator", openedAddress());
        // the buttons have typed their label out again
        assertEquals("FACEBOOK", face.getText().toString());
    }

    @Test
    public void newestVideoIsToastedOnceAndNoticesShowOncePerDay() throws Exception {
        main();
        // First start: the newest feed entry is toasted, and no today dialog shows while
        // notification_calendar_active has not been turned on.
        waitFor(() -> "Nuevo vídeo: Partida de ajedrez con los subs".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialogWith(R.id.dialog_tv_hoy));
        // Clears recorded toasts and dialogs, so the second activity's checks see only what it
        // shows itself.
        ShadowToast.reset();
        org.robolectric.shadows.ShadowDialog.reset();
        new Help(app()).savePref("notification_calendar_active", true);
        assertTrue(new sharedPrefs(app()).showCalendarNotification());
        final TextView promo = main().findViewById(R.id.main_title_msg);
        // the promo line is read after the feed, one task at a time
        waitFor(() -> promo.getText().length() > 0);
        // Second start: the same video is not toasted again and the web notice is not shown again,
        // but the today dialog now appears.
        assertFalse("Nuevo vídeo: Partida de ajedrez con los subs".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialogWith(R.id.custom_webview));
        assertNotNull(dialogWith(R.id.dialog_tv_hoy));
    }

    @Test
    public void closedMenuStopsRotatingAndReloadingTheAds() throws Exception {
        // Keeps the controller so the lifecycle can be driven all the way to destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final TextView promo = controller.get().findViewById(R.id.main_title_msg);
        waitFor(() -> promo.getText().length() > 0);
        controller.pause().stop().destroy();
        advance(60000);
        // A full minute after destroy nothing is left pending, so the ad rotation and reload end
        // with the activity.
        assertTrue(nothingScheduled());
    }

    @Test
    public void twitchButtonToastsWhenNotLive() throws Exception {
        // Sets the Twitch page to an Offline one before the activity is built, so both the
        // start-up check and the button show a toast instead of the live dialog.
        webWith("m.twitch.tv/examplestreamer", "<p>SampleStreamer</p><p>Offline</p>");
        MainActivity main = main();
        waitFor(() -> "Ahora no estoy en directo en Twitch.".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        main.findViewById(R.id.main_twitter_dialog).performClick();
        waitFor(() -> "Ahora no estoy en directo en Twitch.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialogWith(R.id.tw_juego));
    }
}
