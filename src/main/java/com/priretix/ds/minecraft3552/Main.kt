/*
 * Launch screen that goes full screen without a title bar, starts the Mobile Ads SDK with an
 * interstitial that shows itself once loaded, asks for external storage write permission, and then
 * builds a three-button menu. Two buttons open MainAct2, and the third opens the developer's store
 * page, falling back from the market scheme to the web store when no app handles it. init() sets
 * the layout and the click listeners, so no button exists before it runs. It is called on every
 * branch of onCreate, and again from onRequestPermissionsResult.
 */
package com.priretix.ds.minecraft3552

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd

class Main : AppCompatActivity(){
    /**
     * Assigned in initAds() from onCreate, so it is only read after onCreate has run.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    private var mRewardedVideoAd: RewardedVideoAd? = null

    private val PERMISSION_ID = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before a content view is set, and init() sets the
        // content only later.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        initAds()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // A false rationale means this is a first request or the user chose not to be asked
            // again; in either case the system prompt is requested.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_ID)
                // init() runs right away here instead of waiting for the permission answer.
                init()
            } else {
                init()
            }
        } else {
            init()
        }


    }

    private fun init() {

        setContentView(R.layout.activity_main2)
        findViewById<Button>(R.id.button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openAct()
            }
        })

        findViewById<Button>(R.id.button3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openAct()
            }
        })

        findViewById<Button>(R.id.button7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openStore()
            }
        })


    }

    private fun openStore() {
        try {
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://dev?id=YOUR_DEVELOPER_ID")
                    )
            )
        } catch (anfe: android.content.ActivityNotFoundException) {
            // No Play Store app installed, fall back to the web store
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")
                    )
            )
        }

    }

    /**
     * Only PERMISSION_ID is handled, and it runs init() whatever grantResults holds.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_ID -> {
                init()
            }
        }
    }


    /**
     * Shared by two buttons, and both open the same MainAct2 screen.
     */
    fun openAct() {
        startActivity(Intent(this, MainAct2::class.java))
    }

    private fun initAds() {
        MobileAds.initialize(this, getString(R.string.YOUR_ADMOB_APP_ID))
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(resources.getString(R.string.adUnitIdInt))
        // Loading finishes later, so the ad is shown from the listener once it has loaded.
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // This check guards show() against a load state that has changed before the
                // callback runs.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                }
            }
        })
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }


}
