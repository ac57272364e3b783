package unnamed

import android.content.Context
import com.zenrelin.common.manager.ActivityManager

class a_2 {

    object a {
        /**
         * True when the app is in the background (no activity started), so that a call push becomes
         * a system notification instead of going to Dart.
         */
        @JvmStatic
        fun a(context: Context?): Boolean = !ActivityManager.instance.isAppForeground()
    }
}
