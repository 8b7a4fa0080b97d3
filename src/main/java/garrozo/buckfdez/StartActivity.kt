/*
 * Serves as the entry screen: it starts the music service, then, depending on getPantallaCarga,
 * either shows its own two-scene menu or jumps to MainActivity or MainActivity2 and finishes. In
 * scene 1 a blinking prompt waits for Start, which moves to scene 2. There, up and down pick one
 * of the two main screens, A opens it, and B goes back. sceneSelected decides which button has an
 * effect.
 */
package garrozo.buckfdez

import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import garrozo.buckfdez.kotlin.sound
import garrozo.buckfdez.kotlin.loadService
import garrozo.buckfdez.kotlin.onClickButtonSound
import garrozo.buckfdez.kotlin.setOnClickTouchPad
import garrozo.buckfdez.kotlin.getPantallaCarga
import garrozo.buckfdez.kotlin.startServiceMusic

class StartActivity : AppCompatActivity() {

    /**
     * 1 while layoutStart is shown, 2 while layoutSelect is shown; changed only by scene01 and
     * scene02.
     */
    private var sceneSelected = 1
    /**
     * 1 picks MainActivity, 2 picks MainActivity2.
     */
    private var activitySelected = 1
    private var loadedSound = false
    lateinit var soundClass: sound
    lateinit var soundPool: SoundPool

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        loadPantalla()
    }

    private fun loadMusicAndServices(){
        startServiceMusic()
    }

    private fun loadPantalla(){
        loadMusicAndServices()
        // Set before branching, so they exist even when this activity only forwards to another
        // screen.
        soundClass = onClickButtonSound()
        soundPool = soundClass.soundPool
        // Any other value sets up no buttons at all.
        when( this.getPantallaCarga() ){
            "00" -> {
                startOnCreate()
            }
            "01" -> {
                goToActivity01()
            }
            "02" -> {
                goToActivity02()
            }
        }
    }

    private fun startOnCreate(){
        setOnClickTouchPad(
            findViewById(R.id.btnPad),
            findViewById(R.id.btnPadUP),
            findViewById(R.id.btnPadDOWN),
            findViewById(R.id.btnA),
            findViewById(R.id.btnB),
            findViewById(R.id.btnStart)
        )
        animationPressStart()
        // These replace any click listener set earlier on the same views, so they must follow
        // setOnClickTouchPad.
        findViewById<ImageView>(R.id.btnStart).setOnClickListener {
            pressStart()
            playSound()
        }
        findViewById<ImageView>(R.id.btnA).setOnClickListener {
            pressButtonA()
            playSound()
        }
        findViewById<ImageView>(R.id.btnB).setOnClickListener {
            scene01()
            playSound()
        }
        scene01()
    }

    private fun animationPressStart(){
        findViewById<TextView>(R.id.tvStart).startAnimation(
            AnimationUtils.loadAnimation( applicationContext, R.anim.animation_blinc )
        )
    }

    /**
     * Only one label blinks at a time.
     */
    private fun animate(tvStart: TextView, tvStop: TextView){
        tvStart.startAnimation(
            AnimationUtils.loadAnimation( applicationContext, R.anim.animation_blinc )
        )
        tvStop.clearAnimation()
    }

    private fun animateSelected(){
        if (activitySelected == 1) {
            animate( findViewById<TextView>(R.id.tvBuckMain01), findViewById<TextView>(R.id.tvBuckMain02) )
        }else if (activitySelected == 2){
            animate( findViewById<TextView>(R.id.tvBuckMain02), findViewById<TextView>(R.id.tvBuckMain01) )
        }
    }

    private fun pressStart(){
        if( sceneSelected == 1 ){
            scene02()
        }
    }

    private fun pressButtonA(){
        if( sceneSelected == 2 ){
            selectorMain()
        }
    }

    private fun scene01(){
        sceneSelected = 1
        findViewById<LinearLayout>(R.id.layoutStart).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutSelect).visibility = View.GONE
    }

    private fun scene02(){
        sceneSelected = 2
        findViewById<LinearLayout>(R.id.layoutStart).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutSelect).visibility = View.VISIBLE
        padButtonsSelector()
        animateSelected()
    }

    /**
     * Called from scene02 after sceneSelected becomes 2, so the check passes there. Up and down
     * set the choice directly instead of stepping, and these listeners stay installed after B
     * returns to scene 1.
     */
    private fun padButtonsSelector(){

        if( sceneSelected == 2 ){

            findViewById<TextView>(R.id.btnPadUP).setOnClickListener {
                activitySelected = 1
                animateSelected()
                playSound()
            }

            findViewById<TextView>(R.id.btnPadDOWN).setOnClickListener {
                activitySelected = 2
                animateSelected()
                playSound()
            }

        }

    }

    private fun selectorMain(){
        if (activitySelected == 1) {
            goToActivity01()
        }else if (activitySelected == 2){
            goToActivity02()
        }
    }

    /**
     * Finishing removes the start screen, so back from the main screen does not return to it.
     */
    private fun goToActivity01(){
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun goToActivity02(){
        startActivity(Intent(this, MainActivity2::class.java))
        finish()
    }

    private fun playSound(){
        soundPool.play(soundClass.sound, 1f, 1f, 0, 0, 1f)
    }

    override fun onResume() {
        super.onResume()
        loadService()
    }

}
