/*
 * Holds an optional Activity reference, which is null unless one is passed.
 */
package garrozo.buckfdez.kotlin

import android.app.Activity

class onclickPad(var a : Activity? = null)
