/*
 * Attaches touch, click and long-click handlers to views so that a press plays a short animation,
 * may play a click sound, and then opens an activity, a web address or a dialog. The constructor
 * builds one SoundPool and loads the click sample, and every handler shares it through
 * onClickSound. The navigation methods wait 350 ms so the exit animation can play first, then hide
 * the view. A second 2000 ms timer shows the view again and slides it back in.
 */
package garrozo.buckfdez.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import garrozo.buckfdez.R;
import garrozo.buckfdez.helper.Help;

public class ClickAnim {

    private Activity activity;
    /**
     * Created once in the constructor and shared by every handler that plays the click.
     */
    private SoundPool soundPool;
    /**
     * Sample ID returned by SoundPool.load. Loading is asynchronous, so a press that comes before
     * loading finishes may make no sound.
     */
    private int clickSound;
    private Context context;

    public ClickAnim(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // From API 21 the pool is built with sonification attributes; older devices use the legacy
        // constructor on the music stream. Both allow six streams, so up to six rapid clicks can
        // sound at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder= new SoundPool.Builder();
            builder.setMaxStreams(6);
            builder.setAudioAttributes(audioAttrib);
            this.soundPool= builder.build();
        }
        else {
            this.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
        clickSound=soundPool.load(this.activity, R.raw.btn_click_01,1);

    }

    public void onTouchTextCustom(final TextView btn) {
        btn.setOnTouchListener(
                new View.OnTouchListener() {

                    // Highlights the view on DOWN. It clears the highlight on UP and also on
                    // CANCEL, so a drag off the view does not leave it coloured.
                    public boolean onTouch(View view, MotionEvent event) {
                        switch(event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                btn.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
                                break;
                            case MotionEvent.ACTION_UP:
                                btn.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                btn.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                                break;
                        }
                        // Returning false leaves the event unconsumed, so any click or long-click
                        // listener on the same view still fires.
                        return false;

                    }
                }
        );
    }

    public void setOnClickButtonClass(final TextView btn, final Class loadClass) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemClass(btn, loadClass);
                onClickSound();
            }
        });
    }

    public void setOnLongClickButtonClass(final TextView btn, final Class loadClass) {
        btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onClickItemClass(btn, loadClass);
                onClickSound();
                // Consuming the long press stops a click listener on the same view from also
                // firing when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Slides the view, waits 350 ms, hides it and starts loadclass as a new activity from the
     * stored activity.
     */
    public void onClickItemClass(final TextView btn, final Class loadclass) {

        btn.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        new CountDownTimer(350, 350) {

            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                btn.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(activity, loadclass );
                activity.startActivity(intent);

                // Two seconds after the launch the view is shown and slid in again, so it is back
                // when the user returns. If the user returns sooner, the view stays hidden until
                // the timer ends.
                new CountDownTimer(2000, 2000) {

                    public void onTick(long millisUntilFinished) {}

                    public void onFinish() {
                        btn.setVisibility(View.VISIBLE);
                        btn.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
                    }
                }.start();
            }
        }.start();

    }

    /**
     * This TextView overload plays the click sound. The View overload below does not.
     */
    public void setOnClickButtonUrl(final TextView btn, final String url) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemUrl(btn, url);
                onClickSound();
            }
        });
    }

    public void onClickItemUrl(final TextView btn, final String url) {

        // The exit uses slide_out_right, unlike the slide_in_left used for activity launches. The
        // return still uses slide_in_left.
        btn.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right));

        new CountDownTimer(350, 350) {

            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                btn.setVisibility(View.INVISIBLE);
                new Help(activity).loadWeb(url);

                new CountDownTimer(2000, 2000) {

                    public void onTick(long millisUntilFinished) {}

                    public void onFinish() {
                        btn.setVisibility(View.VISIBLE);
                        btn.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
                    }
                }.start();
            }
        }.start();

    }

    /**
     * Java picks the overload from the argument's declared type. A TextView reference gets the
     * version with sound; a plain View reference gets this silent one.
     */
    public void setOnClickButtonUrl(final View btn, final String url) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemUrl(btn, url);
            }
        });
    }

    public void onClickItemUrl(final View btn, final String url) {

        btn.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right));

        new CountDownTimer(350, 350) {

            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                btn.setVisibility(View.INVISIBLE);
                new Help(activity).loadWeb(url);

                new CountDownTimer(2000, 2000) {

                    public void onTick(long millisUntilFinished) {}

                    public void onFinish() {
                        btn.setVisibility(View.VISIBLE);
                        btn.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
                    }
                }.start();
            }
        }.start();

    }

    public void setOnClickButtonCalendar(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Help(activity).showDialogProgramacion();
                onClickSound();
            }
        });
    }

    /**
     * The toggle view slides in as soon as the handlers are attached, not on the first click.
     */
    public void setOnclickBuyBtn(final ImageView view, final ImageView buy_c, final ImageView buy_g) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only buy_c's visibility is checked, so buy_g always follows buy_c. Shown images
                // fade in; hidden ones are removed from layout with GONE.
                if(buy_c.getVisibility() ==View.VISIBLE) {
                    buy_c.setVisibility(View.GONE);
                    buy_g.setVisibility(View.GONE);
                } else {
                    buy_c.setVisibility(View.VISIBLE);
                    buy_g.setVisibility(View.VISIBLE);
                    buy_c.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
                    buy_g.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
                }
                onClickSound();
            }
        });
        buy_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Help(activity).loadWeb("https://shop.example/store/");
                onClickSound();
            }
        });
        buy_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Help(activity).loadWeb("https://link.example/discount");
                // Shows a toast with a discount code after opening the link.
                new Help(activity).toast("Consigue un descuento usando el c\u00f3digo PROMOCODE");
                onClickSound();
            }
        });

    }

    private void onClickSound() {
        // The preference is read on every press and defaults to on when unset. Changing the
        // setting therefore takes effect without recreating this object.
        if (new Help(activity).getBooleanPref("pref_app_btn_sounds", true)) {
            // Plays at full volume in both channels with priority 0, no loop and normal rate.
            soundPool.play(clickSound, 1, 1, 0, 0, 1);
        }
    }

}
