package garrozo.buckfdez.anim;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TyperAnim {

    public void setTextTyper(final TextView tv, final String text) {
        // One interval per character plus one. For example, "Hola" gives 4*200+200 = 1000 ms. The
        // extra interval keeps shownChars at or below the text length, because onTick only runs
        // while at least one interval remains.
        final long time = (text.length()*200L)+200L;
        new CountDownTimer(time, 200) {

            public void onTick(long millisUntilFinished) {
                int shownChars = ((int) time - (int) millisUntilFinished)/200;
                // The first tick comes at elapsed 0 and shows an empty string. Each later tick
                // adds one character.
                tv.setText(text.substring(0,shownChars));
            }

            public void onFinish() {
                // Sets the full text, since delayed ticks can skip characters.
                tv.setText(text);
            }

        }.start();
    }

    /**
     * speed is milliseconds per character, used both as the step and in the timer length.
     */
    public void setTextTyper(final TextView tv, final String text, final int speed) {
        final long time = (text.length()*(long) speed)+speed;
        new CountDownTimer(time, speed) {

            public void onTick(long millisUntilFinished) {
                int shownChars = ((int) time - (int) millisUntilFinished)/speed;
                tv.setText(text.substring(0,shownChars));
            }

            public void onFinish() {
                tv.setText(text);
            }

        }.start();
    }

}
