/*
 * Starts push messaging and one shared interstitial ad at application startup, then rate-limits
 * showing it. The ad reloads after each close, and showInterstitial shows it only when loaded and
 * enough time has passed since the time saved in private preferences.
 */
package com.teltezo.tts;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class SpotTheCatApp extends Application {

    private AdRequest request;
    private static InterstitialAd interstitialAd;

    /**
     * Minimum gap in seconds between two shows; public and mutable.
     */
    public static int interval = 120;

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).init();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        request = new AdRequest.Builder().build();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Fetch a fresh ad after each dismissal so a later call can find it loaded.
                interstitialAd.loadAd(request);
            }
        });

        interstitialAd.loadAd(request);

    }

    public static void showInterstitial(Context ctx){
        SharedPreferences pf = ctx.getSharedPreferences("PF", MODE_PRIVATE);
        // Zero means no show has been recorded yet.
        long time = pf.getLong("d", 0);

        if(interstitialAd.isLoaded()) {
            if (time == 0) {
                pf.edit().putLong("d", new DateTime().getMillis()).commit();
                interstitialAd.show();
            } else {
                DateTime old = new DateTime(time);
                Seconds secondsBetween = Seconds.secondsBetween(old, new DateTime());

                // With interval 120, a show 119 seconds ago is skipped; 120 seconds ago shows.
                if (secondsBetween.getSeconds() >= interval) {
                    pf.edit().putLong("d", new DateTime().getMillis()).commit();
                    interstitialAd.show();
                }
            }
        }

    }
}
