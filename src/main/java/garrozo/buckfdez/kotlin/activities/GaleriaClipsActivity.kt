/*
 * Inflates the clips gallery layout and passes its ListView to an infoGetter built with this
 * activity, whose setListViewAdapter_twitchClips call sets up the list.
 */
package garrozo.buckfdez.kotlin.activities

import android.os.Bundle
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import garrozo.buckfdez.R
import garrozo.buckfdez.kotlinpckge.infoGetter

class GaleriaClipsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_galeria_clips)

        val getter = infoGetter(this@GaleriaClipsActivity)

        val list = findViewById<ListView>(R.id.listView)

        getter.setListViewAdapter_twitchClips(list)
    }
}
