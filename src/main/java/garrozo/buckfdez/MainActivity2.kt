/*
 * Runs an eleven-entry menu stepped through with on-screen up and down pads. activitySelected
 * holds the current entry, and each change goes through setVisibleSelected, which shows only that
 * entry's selector image and scrolls the list to it. Button A opens the entry's URL or screen,
 * Start acts only on the first two entries, and B returns to StartActivity. Each press first plays
 * the click sound from the SoundPool prepared in onCreate.
 */
package garrozo.buckfdez

import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import garrozo.buckfdez.kotlin.JsoupTool
import garrozo.buckfdez.kotlin.activities.ActionServiceNotificationActivity
import garrozo.buckfdez.kotlin.sound
import garrozo.buckfdez.kotlin.loadService
import garrozo.buckfdez.kotlin.onClickButtonSound
import garrozo.buckfdez.kotlin.setOnClickTouchPad
import garrozo.buckfdez.kotlin.loadUrl
import garrozo.buckfdez.kotlin.url_youtube
import garrozo.buckfdez.kotlin.url_videbuck
import garrozo.buckfdez.kotlin.url_face
import garrozo.buckfdez.kotlin.url_twitter
import garrozo.buckfdez.kotlin.url_instagram
import garrozo.buckfdez.kotlin.url_twitch
import garrozo.buckfdez.kotlin.url_buck_web

class MainActivity2 : AppCompatActivity() {

    /**
     * Kept within 1 to 11 by goUp and goDown; each value matches one selectorNN image and one
     * branch of goToActivity.
     */
    var activitySelected = 1
    lateinit var soundClass: sound
    lateinit var soundPool: SoundPool

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // Set before selector() installs listeners that call playSound, so no press reaches an
        // uninitialised lateinit.
        soundClass = onClickButtonSound()
        soundPool = soundClass.soundPool
        setOnClickTouchPad(
            findViewById(R.id.btnPad),
            findViewById(R.id.btnPadUP),
            findViewById(R.id.btnPadDOWN),
            findViewById(R.id.btnA),
            findViewById(R.id.btnB),
            findViewById(R.id.btnStart)
        )
        setVisibleSelected()
        selector()
        mensajes()
    }

    /**
     * These replace any click listener set earlier on the same views, so this must stay after
     * setOnClickTouchPad for these handlers to take effect.
     */
    private fun selector(){

        findViewById<TextView>(R.id.btnPadUP).setOnClickListener {
            playSound()
            goUp()
        }

        findViewById<TextView>(R.id.btnPadDOWN).setOnClickListener {
            playSound()
            goDown()
        }

        findViewById<ImageView>(R.id.btnA).setOnClickListener {
            playSound()
            goToActivity()
        }

        findViewById<ImageView>(R.id.btnB).setOnClickListener {
            playSound()
            // Finishes this screen rather than leaving it under StartActivity.
            startActivity(Intent(this, StartActivity::class.java))
            finish()
        }

        findViewById<ImageView>(R.id.btnStart).setOnClickListener {
            playSound()
            goToActivityStart()
        }

    }

    private fun goUp(){

        // Clamps at the first entry; up on entry 1 keeps 1 but still refreshes the highlight.
        if( activitySelected != 1 ){
            activitySelected -= 1
        }

        setVisibleSelected()

    }

    private fun goDown(){

        if( activitySelected != 11 ){
            activitySelected += 1
        }

        setVisibleSelected()

    }

    /**
     * The first entry scrolls to the top, the last to the ScrollView's own bottom coordinate, and
     * any other to 30 pixels per index, so entry 5 scrolls to y = 150.
     */
    private fun scrollTo(){

        if( activitySelected == 1 ){
            findViewById<ScrollView>(R.id.scrollView).scrollTo(0,0)
        }else if( activitySelected == 11 ){
            findViewById<ScrollView>(R.id.scrollView).scrollTo(
                0,
                findViewById<ScrollView>(R.id.scrollView).bottom
            )
        }else{
            findViewById<ScrollView>(R.id.scrollView).scrollTo(0,activitySelected*30)
        }

    }

    private fun setVisibleSelected(){

        // A value outside 1 to 11 matches no branch, so the highlight stays unchanged while
        // scrollTo still runs.
        when(activitySelected){
            1 -> selectedVisibility( findViewById(R.id.selector01) )
            2 -> selectedVisibility( findViewById(R.id.selector02) )
            3 -> selectedVisibility( findViewById(R.id.selector03) )
            4 -> selectedVisibility( findViewById(R.id.selector04) )
            5 -> selectedVisibility( findViewById(R.id.selector05) )
            6 -> selectedVisibility( findViewById(R.id.selector06) )
            7 -> selectedVisibility( findViewById(R.id.selector07) )
            8 -> selectedVisibility( findViewById(R.id.selector08) )
            9 -> selectedVisibility( findViewById(R.id.selector09) )
           10 -> selectedVisibility( findViewById(R.id.selector10) )
           11 -> selectedVisibility( findViewById(R.id.selector11) )
        }

        scrollTo()

    }

    /**
     * Hides all eleven selectors and then shows the one passed in, so at most one is visible after
     * each call.
     */
    private fun selectedVisibility(iv: ImageView) {

        findViewById<ImageView>(R.id.selector01).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector02).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector03).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector04).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector05).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector06).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector07).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector08).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector09).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector10).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.selector11).visibility = View.INVISIBLE

        iv.visibility = View.VISIBLE

    }

    private fun goToActivity(){
        // This activity is not finished here, so going back returns to the menu.
        when(activitySelected){
            1 -> loadUrl( url_youtube )
            2 -> loadUrl( url_videbuck )
            3 -> loadUrl( url_face )
            4 -> loadUrl( url_twitter )
            5 -> loadUrl( url_instagram )
            6 -> loadUrl( url_twitch )
            7 -> loadUrl( url_buck_web )
            8 -> startActivity(Intent(this, BuckInfoActivity::class.java))
            9 -> startActivity(Intent(this, GaleriaActivity::class.java))
            10 -> startActivity(Intent(this, AjustesActivity::class.java))
            11 -> startActivity(Intent(this, ActionServiceNotificationActivity::class.java))
        }
    }

    private fun goToActivityStart(){
        // On any other entry, Start only plays the sound.
        when(activitySelected){
            1 -> startActivity(Intent(this, YoutubeActivity::class.java))
            2 -> startActivity(Intent(this, YoutubeVideoBuckActivity::class.java))
        }
    }

    private fun mensajes(){
        JsoupTool( this ).isOnlineTwitchMain2( findViewById(R.id.main2_Msg))
    }

    private fun playSound(){
        // Full volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundClass.sound, 1f, 1f, 0, 0, 1f)
    }

    override fun onResume() {
        // Runs on every resume, not only the first start.
        super.onResume()
        loadService()
    }

}
