/*
 * Decides when to ask for a store rating. DefaultBuilder's setters fill one AlertDialog.Builder
 * and two thresholds, and they must run before appLaunched. appLaunched counts each call, keeps
 * the first call's time in the "apprater" preferences and shows the dialog. Once "done" is set, by
 * rating or by the never button, appLaunched returns at once.
 */
package renberel.com.extras.com.kila.apprater_dialog.lars

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

import java.util.concurrent.TimeUnit

import renberel.com.extras.R

/** Asks for a store rating when the app was launched often and long enough. */
class AppRater {
    class DefaultBuilder(private val context: Context, private val packageName: String) {
        private val pf = context.getSharedPreferences("apprater", Context.MODE_PRIVATE)
        private val dialog = AlertDialog.Builder(context)
        private var waitMillis = 0L
        private var launches = 0

        fun showDefault() = apply {
            dialog.setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_text)
                    .setPositiveButton(R.string.rate) { _, _ ->
                        pf.edit().putBoolean("done", true).commit()
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                    }
                    // Later starts the count and the wait again
                    .setNegativeButton(R.string.later) { _, _ -> pf.edit().clear().commit() }
        }

        fun timeToWait(unit: TimeUnit, time: Long) = apply { waitMillis = unit.toMillis(time) }

        fun timesToLaunch(times: Int) = apply { launches = times }

        fun neverButton(text: String?) = apply {
            if (text != null) dialog.setNeutralButton(text) { _, _ -> pf.edit().putBoolean("done", true).commit() }
        }

        fun appLaunched() {
            if (pf.getBoolean("done", false)) return
            val now = System.currentTimeMillis()
            val count = pf.getInt("launches", 0) + 1
            // A saved time wins over now, so this keeps the first call's time and the wait is
            // measured from there.
            val first = pf.getLong("first", now)
            pf.edit().putInt("launches", count).putLong("first", first).commit()
            // With 4 launches and a zero wait, the fourth call and each later one show the dialog,
            // until done is set or Later clears the counts.
            if (count >= launches && now - first >= waitMillis) {
                dialog.show()
            }
        }
    }
}
