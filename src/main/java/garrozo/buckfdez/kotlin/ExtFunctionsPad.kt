/*
 * Gives a game-pad layout press feedback: each control gets a touch listener that swaps an
 * ImageView's drawable on press and release, then passes the event on to the view's own
 * onTouchEvent. The direction pad is one ImageView driven by two TextViews over it, so touches on
 * tvUp or tvDown change the pad image rather than their own. setOnClickTouchPad wires every
 * control in one call.
 */
package garrozo.buckfdez.kotlin

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import garrozo.buckfdez.R

/**
 * Installs the touch listeners first and then the click listeners. Setting a click listener also
 * makes each view clickable, so the onTouchEvent that each listener forwards to treats these views
 * as clickable.
 */
fun Activity.setOnClickTouchPad( ivPad: ImageView, tvUp: TextView, tvDown: TextView,
                                    ivBtnA: ImageView, ivBtnB: ImageView, ivBtnSelect: ImageView
) {
    ivPad.onTouchPad(tvUp, tvDown)
    ivBtnA.onTouchBtnA()
    ivBtnB.onTouchBtnB()
    ivBtnSelect.onTouchBtnSelect()

    tvUp.setOnClickListener { }
    tvDown.setOnClickListener {  }
    ivBtnA.setOnClickListener {  }
    ivBtnB.setOnClickListener {  }
    ivBtnSelect.setOnClickListener {  }
}

/**
 * The receiver is the shared pad image, while tvUp and tvDown only supply the touch areas. On
 * ACTION_DOWN each area shows its own pressed drawable on the pad, and on release the pad returns
 * to pad_btn_pad.
 */
fun ImageView.onTouchPad(tvUp: TextView, tvDown: TextView) {
    tvUp.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_UP -> {
                    this@onTouchPad.setImageResource(R.drawable.pad_btn_pad)
                }
                MotionEvent.ACTION_CANCEL -> {
                    this@onTouchPad.setImageResource(R.drawable.pad_btn_pad)
                }
                // Only the up area also resets on ACTION_BUTTON_RELEASE. The down area resets on
                // ACTION_UP and ACTION_CANCEL alone.
                MotionEvent.ACTION_BUTTON_RELEASE -> {
                    this@onTouchPad.setImageResource(R.drawable.pad_btn_pad)
                }
                MotionEvent.ACTION_DOWN -> {
                    this@onTouchPad.setImageResource(R.drawable.pad_btn_pad_up)
                }
            }
            // Forwarding to onTouchEvent keeps the view's default handling, so a click listener
            // still fires on release. If the view is null, the event counts as consumed.
            return view?.onTouchEvent(event) ?: true
        }
    })
    tvDown.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    this@onTouchPad.setImageResource(R.drawable.pad_btn_pad)
                }
                MotionEvent.ACTION_DOWN -> {
                    this@onTouchPad.setImageResource(R.drawable.pad_btn_pad_down)
                }
            }
            return view?.onTouchEvent(event) ?: true
        }
    })
}

/**
 * ACTION_DOWN shows the pressed drawable and ACTION_UP or ACTION_CANCEL the idle one; any other
 * action keeps the current image.
 */
fun ImageView.onTouchBtnA() {
    this.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    this@onTouchBtnA.setImageResource(R.drawable.pad_btn_a)
                }
                MotionEvent.ACTION_DOWN -> {
                    this@onTouchBtnA.setImageResource(R.drawable.pad_btn_a_pressed)
                }
            }
            return view?.onTouchEvent(event) ?: true
        }
    })
}
/**
 * Follows the same press and release pattern as onTouchBtnA, using the B drawables.
 */
fun ImageView.onTouchBtnB() {
    this.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    this@onTouchBtnB.setImageResource(R.drawable.pad_btn_b)
                }
                MotionEvent.ACTION_DOWN -> {
                    this@onTouchBtnB.setImageResource(R.drawable.pad_btn_b_pressed)
                }
            }
            return view?.onTouchEvent(event) ?: true
        }
    })
}
/**
 * Follows the same pattern for the select button. Returning the forwarded result matters: a
 * listener that returned true without forwarding would skip onTouchEvent, and with it the click.
 */
fun ImageView.onTouchBtnSelect() {
    this.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    this@onTouchBtnSelect.setImageResource(R.drawable.pad_btn_select)
                }
                MotionEvent.ACTION_DOWN -> {
                    this@onTouchBtnSelect.setImageResource(R.drawable.pad_btn_select_pressed)
                }
            }
            return view?.onTouchEvent(event) ?: true
        }
    })
}
