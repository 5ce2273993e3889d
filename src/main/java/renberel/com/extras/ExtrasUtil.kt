/*
 * Provides companion-object helpers. requestInterval fetches an interval document asynchronously
 * and reports the outcome to a RequestListener, using isValidJson to check the body.
 * showUpdateDialog asks the user to open the store listing, and rathisApp configures AppRater one
 * way on the first call and another way on later calls. requestInterval returns at once, and its
 * listener callbacks arrive later on the main thread. The other helpers run on the caller's thread
 * and need a Context that can show dialogs or start activities.
 */
package renberel.com.extras

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import renberel.com.extras.com.kila.apprater_dialog.lars.AppRater
import renberel.com.extras.remote_interistial_interval.Api
import renberel.com.extras.remote_interistial_interval.RequestListener
import renberel.com.extras.remote_interistial_interval.ServiceGenerator

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

class ExtrasUtil {
    companion object {
        /**
         * Every outcome reaches listener.isServerAvailable. It gets true only for HTTP 200 with a
         * non-null body that parses as JSON, and false for any other code, a null or malformed
         * body, or a transport error. Only on success is random_interval called afterwards, with
         * the checked interval, a false flag, the raw body and version passed through unchanged.
         */
        fun requestInterval(cxt: Context, listener: RequestListener, context: String, version: Int) {
            ServiceGenerator.createService(Api::class.java)
                    .getIntervals("http://intervals.example/apps/pub/interval.json")
                            //Funcion que devuelve observable
                            //Donde podemos cambiar el hilo a background o ui thread
                            //Y donde tomar la respuesta asincronica
                    .subscribeOn(Schedulers.io())
                            //La peticion se hace en background, la respuesta se recibe en el Main Thread
                    .observeOn(AndroidSchedulers.mainThread())
                            //Los dos Consumer permiten dar una respuesta segun el resultado osea
                            //exito o error en la conexion a servidor y dependiendo de
                            //esto se manipula y obtiene una respuesta desde el codigo de respuesta
                    .subscribe(Consumer<Response<String>> {
                        Log.i("Main", "Response Code " + it.code())
                        when (it.code()) {
                            200 -> {
                                val data = it.body()
                                // A 200 whose body is plain text still counts as unavailable, so
                                // random_interval never receives unparsable data.
                                if (data != null && ExtrasUtil.isValidJson(data)) {
                                    listener.isServerAvailable(true)
                                    listener.random_interval(Utils.checkInterval(data, context, cxt), false, data, version)
                                } else {
                                    listener.isServerAvailable(false)
                                }
                            }
                            else -> {
                                listener.isServerAvailable(false)
                            }
                        }
                    }, Consumer<Throwable> {
                        listener.isServerAvailable(false)
                        Log.i("Main", "Error Retrieve webservice " + it.localizedMessage)
                    })
        }

        /**
         * The dialog is not cancelable, so only the Ok button closes it.
         */
        internal fun showUpdateDialog(cxt: Context) {
            MaterialDialog.Builder(cxt)
                    .title(R.string.update)
                    .content(R.string.update_text)
                    .cancelable(false)
                    .positiveText("Ok")
                    .onPositive { _, _ ->
                        try {
                            // If no store app can handle the intent, the catch swallows the
                            // failure and the dialog simply closes.
                            val uri = Uri.parse("market://details?id=" + cxt.packageName)
                            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                            cxt.startActivity(goToMarket)
                        } catch (e: ActivityNotFoundException) {
                            //No hay tienda instalada para abrir el enlace
                        }
                    }
                    .show()
        }

        fun rathisApp(context: Context){
            // The "first" flag reads false until this method has run once, so the first call takes
            // the first branch and every later call takes the else branch.
            val pf = context.getSharedPreferences("r", Context.MODE_PRIVATE)
            if (!pf.getBoolean("first", false)) {
                // commit writes synchronously, so the flag is stored before the rater is
                // triggered.
                pf.edit().putBoolean("first", true).commit()
                // On the first run no launch count or waiting time is required.
                AppRater.DefaultBuilder(context, context.packageName)
                        .showDefault()
                        .timeToWait(TimeUnit.SECONDS, 0)
                        .timesToLaunch(0)
                        .neverButton(null)
                        .appLaunched()
            } else {
                // On later runs a launch count of 4 is required, with no waiting time.
                AppRater.DefaultBuilder(context, context.packageName)
                        .showDefault()
                        .timeToWait(TimeUnit.SECONDS, 0)
                        .timesToLaunch(4)
                        .neverButton(null)
                        .appLaunched()
            }
        }

        /**
         * Accepts text that parses as either a JSON object or a JSON array. For example, "[1,2]"
         * fails as an object, succeeds as an array and returns true, while "hello" fails both and
         * returns false.
         */
        fun isValidJson(content: String): Boolean {
            try {
                JSONObject(content)
            } catch (ex: JSONException) {
                try {
                    JSONArray(content)
                } catch (ex1: JSONException) {
                    return false
                }

            }

            return true
        }

    }
}
