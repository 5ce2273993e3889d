/*
 * Builds a fresh Retrofit client per call that implements a service interface with RxJava 2 return
 * types, plain-string bodies and relative URLs resolved against a fixed base.
 */
package renberel.com.extras.remote_interistial_interval

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ServiceGenerator {
    companion object {
        fun <S> createService(serviceClass: Class<S>): S = Retrofit.Builder()
                .baseUrl("http://intervals.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(serviceClass)
    }
}
