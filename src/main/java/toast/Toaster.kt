/*
 * Static helpers that show a short toast through SafeToast with DFApp's context, taking either a
 * string resource or literal text.
 */
package toast

import android.widget.Toast
import androidx.annotation.StringRes
import com.drarorix.df.DFApp
import widget.toast.safe.compat.SafeToast

class Toaster {
    companion object Shower {
        @JvmStatic
        fun showShortRes(@StringRes resId: Int) = SafeToast.makeText(DFApp.context, resId, Toast.LENGTH_SHORT).show()

        @JvmStatic
        fun showShort(text: String) = SafeToast.makeTextOf(DFApp.context, text, Toast.LENGTH_SHORT).show()
    }
}
