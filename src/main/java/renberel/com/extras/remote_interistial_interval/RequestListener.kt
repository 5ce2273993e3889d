/*
 * Callbacks for a remote interval request: reachability, then the interval and data.
 */
package renberel.com.extras.remote_interistial_interval

interface RequestListener {
    fun isServerAvailable(available: Boolean)

    fun random_interval(interval: Int, random: Boolean, data: String, version: Int)
}
