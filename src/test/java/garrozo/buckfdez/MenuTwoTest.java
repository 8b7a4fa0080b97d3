/*
 * Tests the gamepad-style second menu: the pad buttons move a cursor over eleven entries, A opens
 * an entry's web address or screen, Start opens a second action for some entries, and B returns to
 * the title screen. The selected entry is worked out from which selector marker is visible.
 */
package garrozo.buckfdez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.robolectric.Robolectric;

import garrozo.buckfdez.kotlin.activities.ActionServiceNotificationActivity;

public class MenuTwoTest extends AppTest {

    /**
     * Returns the 1-based index of the visible marker, or 0 when none is visible; assertEquals(0,
     * shown) fails the test if a second marker is also visible, so every call checks that at most
     * one entry is selected.
     */
    private static int selected(MainActivity2 menu) {
        int[] markers = {R.id.selector01, R.id.selector02, R.id.selector03, R.id.selector04, R.id.selector05, R.id.selector06,
                R.id.selector07, R.id.selector08, R.id.selector09, R.id.selector10, R.id.selector11};
        int shown = 0;
        for (int i = 0; i < markers.length; i++) {
            if (menu.findViewById(markers[i]).getVisibility() == View.VISIBLE) {
                assertEquals(0, shown);
                shown = i + 1;
            }
        }
        return shown;
    }

    @Test
    public void cursorMovesWithinItsEntriesAndOpensThem() {
        MainActivity2 menu = Robolectric.buildActivity(MainActivity2.class).setup().get();
        assertEquals(1, selected(menu));
        menu.findViewById(R.id.btnPadUP).performClick();
        // Up on the first entry stays at 1: the cursor does not wrap.
        assertEquals(1, selected(menu));
        menu.findViewById(R.id.btnA).performClick();
        assertEquals("https://www.youtube.com/user/examplegaming/videos", nextStarted().getDataString());
        menu.findViewById(R.id.btnStart).performClick();
        assertEquals(YoutubeActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.btnPadDOWN).performClick();
        menu.findViewById(R.id.btnStart).performClick();
        assertEquals(YoutubeVideoBuckActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.btnPadDOWN).performClick();
        menu.findViewById(R.id.btnStart).performClick();
        // Start on the third entry starts nothing, because that entry has no second action.
        assertNull(nextStarted());
        // From entry 3, ten Down presses end at 11, the last entry, so presses past the end stop
        // there instead of wrapping.
        for (int i = 0; i < 10; i++) menu.findViewById(R.id.btnPadDOWN).performClick();
        assertEquals(11, selected(menu));
        menu.findViewById(R.id.btnA).performClick();
        assertEquals(ActionServiceNotificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.findViewById(R.id.btnPadUP).performClick();
        menu.findViewById(R.id.btnA).performClick();
        assertEquals(AjustesActivity.class.getName(), nextStarted().getComponent().getClassName());

        menu.findViewById(R.id.btnB).performClick();
        Intent back = nextStarted();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        // B also finishes this menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void twitchLiveMessageTypesOut() throws Exception {
        MainActivity2 menu = Robolectric.buildActivity(MainActivity2.class).setup().get();
        final TextView message = menu.findViewById(R.id.main2_Msg);
        waitFor(() -> message.getCurrentTextColor() == ContextCompat.getColor(app(), R.color.colorGreen));
        // Once the text turns green, 2000 + 40 × 200 + 200 = 10200 ms is waited, which is long
        // enough for the whole live message to be typed out.
        advance(2000 + 40 * 200 + 200);
        assertEquals("Estoy en directo en Twitch!\nChess", message.getText().toString());
    }
}
