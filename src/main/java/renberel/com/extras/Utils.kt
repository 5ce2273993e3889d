package renberel.com.extras

import android.content.Context

import org.json.JSONException
import org.json.JSONObject

class Utils {
    companion object {
        /** The interval in seconds under the app's key; -1 without a whole number there. */
        fun checkInterval(data: String, context: String, cxt: Context): Int {
            try {
                return JSONObject(data).opt(context) as? Int ?: -1
            } catch (ex: JSONException) {
                return -1
            }
        }
    }
}
