package util

import android.app.Activity

/**
 * One shared holder of the activity that hosts the Flutter screen (MainActivity gives itself).
 */
class AuthUtil {
    var activity: Activity? = null

    companion object {
        val instance: Lazy<AuthUtil> = lazy { AuthUtil() }
    }
}
