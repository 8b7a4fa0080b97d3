/*
 * Pairs a SoundPool with an Int; both are mutable and set at construction.
 */
package garrozo.buckfdez.kotlin

import android.media.SoundPool

class sound( var soundPool: SoundPool,
             var sound: Int)
