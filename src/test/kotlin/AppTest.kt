/*
 * Robolectric tests for the library's helpers: interstitial throttling through the "PF"
 * preferences, the remote interval fetch, JSON checks, and the update and rate dialogs. A
 * MockWebServer is made the JVM's HTTP proxy so that requests to the fixed base URL reach it, and
 * request records the listener's callbacks as strings. The dialog tests find the newest
 * AlertDialog through Robolectric shadows, click its buttons and idle the main looper so that the
 * results of a click can be asserted.
 */
package renberel.com.extras

import android.app.Activity
import android.app.AlertDialog.*
import android.os.Looper.getMainLooper
import com.teltezo.tts.SpotTheCatApp
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import renberel.com.extras.remote_interistial_interval.RequestListener

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val server = MockWebServer()
    private val store = "market://details?id=com.pk.sttwhatsapp"

    @After
    fun stop() {
        server.shutdown()
        // Clearing the proxy keeps later tests from routing through a closed server.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    private fun request(listening: Boolean = true): List<String> {
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", "${server.port}")
        // With the server shut down before the call, the connection fails, and
        // serverUnavailableOrNoInterval then expects only false.
        if (!listening) server.shutdown()
        val calls = mutableListOf<String>()
        ExtrasUtil.requestInterval(app, object : RequestListener {
            override fun isServerAvailable(available: Boolean) {
                calls += "$available"
            }

            override fun random_interval(interval: Int, random: Boolean, data: String, version: Int) {
                calls += "$interval $random $data $version"
            }
        }, "cat", 3)
        // Sleeps and idles the main looper, so that callbacks posted to it run, and returns as
        // soon as any callback has been recorded.
        while (calls.isEmpty()) {
            Thread.sleep(10)
            shadowOf(getMainLooper()).idle()
        }
        return calls
    }

    private fun click(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun showsInterstitialAtMostOncePerInterval() {
        val pf = app.getSharedPreferences("PF", 0)
        SpotTheCatApp.showInterstitial(app)
        assertNotEquals(0L, pf.getLong("d", 0))
        val recent = System.currentTimeMillis() - 60_000
        pf.edit().putLong("d", recent).commit()
        // A stamp 60 seconds old must stay unchanged, because it falls within the interval.
        SpotTheCatApp.showInterstitial(app)
        assertEquals(recent, pf.getLong("d", 0))
        // The interval is in seconds: with 90, the stamp is set back by 91000 ms, past the
        // interval, so the next show stamps it anew.
        val old = System.currentTimeMillis() - (SpotTheCatApp.interval + 1) * 1000L
        pf.edit().putLong("d", old).commit()
        SpotTheCatApp.showInterstitial(app)
        assertTrue(pf.getLong("d", 0) > old)
    }

    @Test
    fun intervalFromServedJson() {
        server.enqueue(MockResponse().setBody("""{"cat": 90}"""))
        assertEquals(listOf("true", """90 false {"cat": 90} 3"""), request())
        // Through a proxy, the request line carries the absolute URL, which shows the fixed base
        // plus the path that the helper asks for.
        assertEquals("GET http://intervals.example/apps/pub/interval.json HTTP/1.1", server.takeRequest().requestLine)
    }

    @Test
    fun serverUnavailableOrNoInterval() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("{}"))
        assertEquals(listOf("false"), request())
        server.enqueue(MockResponse().setBody("not json"))
        assertEquals(listOf("false"), request())
        server.enqueue(MockResponse().setBody("[90]"))
        // JSONObject rejects the array "[90]", so checkInterval gives -1 while the server still
        // counts as available.
        assertEquals(listOf("true", "-1 false [90] 3"), request())
        assertEquals(-1, Utils.checkInterval("""{"dog": 30}""", "cat", app))
        assertEquals(listOf("false"), request(listening = false))
    }

    @Test
    fun validJson() {
        assertTrue(ExtrasUtil.isValidJson("{}") && ExtrasUtil.isValidJson("[1]"))
        assertFalse(ExtrasUtil.isValidJson("") || ExtrasUtil.isValidJson("cat"))
    }

    @Test
    fun updateDialogOpensStore() {
        ExtrasUtil.showUpdateDialog(activity)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(app.getString(R.string.update), dialog.title)
        assertEquals(app.getString(R.string.update_text), dialog.message)
        assertFalse(dialog.isCancelable)
        click(BUTTON_POSITIVE)
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)
        // Makes starting an activity that no app resolves throw, so the second click checks that a
        // missing store app does not stop the test.
        shadowOf(app).checkActivities(true)
        ExtrasUtil.showUpdateDialog(activity)
        click(BUTTON_POSITIVE)
    }

    @Test
    fun rateDialogOnFirstAndFourthCountedLaunch() {
        ExtrasUtil.rathisApp(activity)
        assertEquals(app.getString(R.string.rate_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL).isShown)
        // Later clears the stored state, so the next three calls show nothing and the fourth shows
        // the dialog again.
        click(BUTTON_NEGATIVE)
        repeat(3) { ExtrasUtil.rathisApp(activity) }
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        ExtrasUtil.rathisApp(activity)
        click(BUTTON_POSITIVE)
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)
        // Rating sets done, so this call shows no further dialog.
        ExtrasUtil.rathisApp(activity)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }
}
