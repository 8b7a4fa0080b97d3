/*
 * Drives StartActivity through Robolectric as a user would, pressing its on-screen pad views and
 * checking which activity each path starts. Each test launches through launch(), then reads the
 * started intent with nextStarted() from AppTest.
 */
package garrozo.buckfdez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import garrozo.buckfdez.helper.Help;

public class StartActivityTest extends AppTest {

    /**
     * Resolving the package's launcher intent fails the test early if the manifest's MAIN/LAUNCHER
     * entry stops naming StartActivity; setup() runs create, start and resume so the views can be
     * clicked.
     */
    private StartActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    @Test
    public void startThenPadPicksTheMenuThatAOpens() {
        StartActivity start = launch();
        View select = start.findViewById(R.id.layoutSelect);
        assertEquals(View.GONE, select.getVisibility());
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(View.VISIBLE, select.getVisibility());
        start.findViewById(R.id.btnB).performClick();
        assertEquals(View.GONE, select.getVisibility());
        // After the menu is reopened, one DOWN moves the choice to the second entry, which A opens
        // as MainActivity2.
        start.findViewById(R.id.btnStart).performClick();
        start.findViewById(R.id.btnPadDOWN).performClick();
        start.findViewById(R.id.btnA).performClick();
        assertEquals(MainActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // On a fresh launch, DOWN then UP lands back on the first entry, so A opens MainActivity.
        start = launch();
        start.findViewById(R.id.btnStart).performClick();
        start.findViewById(R.id.btnPadDOWN).performClick();
        start.findViewById(R.id.btnPadUP).performClick();
        start.findViewById(R.id.btnA).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void padButtonsShowTheirPressedImagesAndClick() {
        StartActivity start = launch();
        ImageView a = start.findViewById(R.id.btnA);
        // Touch events, not clicks, test the image swap: ACTION_DOWN shows the pressed drawable
        // and ACTION_UP restores the normal one.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(R.drawable.pad_btn_a_pressed, shadowOf(a.getDrawable()).getCreatedFromResId());
        a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(R.drawable.pad_btn_a, shadowOf(a.getDrawable()).getCreatedFromResId());
        ImageView pad = start.findViewById(R.id.btnPad);
        // DOWN does not change its own image; it repaints the shared btnPad view.
        start.findViewById(R.id.btnPadDOWN).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(R.drawable.pad_btn_pad_down, shadowOf(pad.getDrawable()).getCreatedFromResId());
        ImageView select = start.findViewById(R.id.btnStart);
        select.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(R.drawable.pad_btn_select_pressed, shadowOf(select.getDrawable()).getCreatedFromResId());
        // The click sound is checked on the activity's soundPool field through its shadow.
        start.findViewById(R.id.btnStart).performClick();
        assertTrue(shadowOf(start.soundPool).wasResourcePlayed(R.raw.btn_click_01));
    }

    @Test
    public void aOnTheStartPromptDoesNothing() {
        StartActivity start = launch();
        start.findViewById(R.id.btnA).performClick();
        // Before Start opens the menu, A starts nothing.
        assertEquals(null, nextStarted());
    }

    @Test
    public void savedLoadingScreenOpensItsMenuAtOnce() {
        // With pantallacarga saved as "02", launching opens MainActivity2 and finishes without any
        // press.
        new Help(app()).savePref("pantallacarga", "02");
        StartActivity start = launch();
        assertEquals(MainActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
