/*
 * Exposes the Activity extensions dialogScreenSelector and loadService as methods on the wrapped
 * activity.
 */
package garrozo.buckfdez.kotlin

import android.app.Activity

class toJavaKotlin(var a : Activity){
    fun loadDialogPantallaCarga() {
        a.dialogScreenSelector()
    }

    fun loadKotlinService() {
        a.loadService()
    }
}
