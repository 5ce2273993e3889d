/*
 * Retrofit endpoint fetching a text body from a full URL as an Observable.
 */
package renberel.com.extras.remote_interistial_interval

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface Api {
    @GET
    fun getIntervals(@Url url: String): Observable<Response<String>>
}
