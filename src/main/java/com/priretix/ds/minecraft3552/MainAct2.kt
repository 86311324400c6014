/*
 * Mod screen that shows a banner, an interstitial that appears once loaded, and a rewarded video
 * that gates the mod download. Pressing button2 asks whether to watch the video. Being rewarded
 * makes onRewardedVideoAdClosed call valid(), and when no video is loaded, valid() runs straight
 * away. valid() checks the external storage write permission and then does one of three things: it
 * enqueues a DownloadManager download of a zip into the public Downloads folder, it asks the
 * system for the permission, or it shows the prepared dialog that leads to the app settings. The
 * rewarded ad follows this activity's pause, resume and destroy.
 */
package com.priretix.ds.minecraft3552

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class MainAct2 : AppCompatActivity(), RewardedVideoAdListener {
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * This is the SDK's rewarded video instance, with this activity as its listener, and it is
     * assigned in initAds().
     */
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    lateinit var mAdView: AdView

    // Counts rewards granted by the rewarded video
    var rewardCount: Int = 0







    /**
     * initAds() needs the layout for R.id.adView, and permissionDialog must exist before any click
     * can reach valid().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initAds()
        val banner = AdView(this)
        banner.setAdSize(AdSize.BANNER)
        banner.setAdUnitId(getString(R.string.adUnitIdBanner))
        perDialogInit()
        setClicks()



    }


    private fun setClicks() {

        findViewById<Button>(R.id.button2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showVideoDialog()
            }
        })

        findViewById<Button>(R.id.button11).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openInstr()

            }
        })

        // The dialog is not cancelable, so only its negative button closes it.
        findViewById<Button>(R.id.button18).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = AlertDialog.Builder(this@MainAct2)
                dialog.setTitle(R.string.opistitle1)
                        .setMessage(R.string.opis1)
                        .setCancelable(false)
                        .setNegativeButton(R.string.ponyal, DialogInterface.OnClickListener { dialog, _ ->
                            dialog.cancel()
                        }
                        )

                dialog.create().show()
            }
        })

    }

    /**
     * Each call reaches at most one outcome: a download, a system permission request or the
     * settings dialog.
     */
    private fun valid() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // A true rationale means the user has refused before, so the explanation dialog is
            // shown instead of the system prompt.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_ID)
            } else
                permissionDialog.show()
        } else
            download()

    }

    /**
     * Built once by perDialogInit() in onCreate and reused on every later denial.
     */
    lateinit var permissionDialog: AlertDialog

    private val PERMISSION_ID = 1


    private fun perDialogInit() {
        // The negative button only dismisses the dialog, while the positive one opens this app's
        // details page in system settings, where the permission can be granted by hand.
        permissionDialog = AlertDialog.Builder(this)
                .setTitle(R.string.permission_denied_dialog_title)
                .setMessage(R.string.permission_denied_dialog_message)
                .setNegativeButton(R.string.permission_denied_dialog_n_button) { dialog, which -> }
                .setPositiveButton(R.string.permission_denied_dialog_p_button) { _, _ ->
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // Gives "package:com.priretix.ds.minecraft3552" for this app.
                        data = Uri.fromParts("package", packageName, null)
                    }
                    startActivity(intent)
                }
                .create()
    }

    private fun download() {
        val downloadManager: DownloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        // The file is saved as "mod" in the public Downloads folder, and setMimeType marks it as a
        // zip.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "mod")
        request.allowScanningByMediaScanner()
        request.setMimeType("application/zip")
        // The system notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        downloadManager.enqueue(request)
    }

    /**
     * Property initializers run at construction, so url is set before any click can reach
     * download().
     */
    private val url = "https://files.example/mods/1/mod.zip"



    private fun openInstr() {
        // setIntent replaces this activity's own intent, and the intent property then reads back
        // that Instr intent, which startActivity launches.
        setIntent(Intent(this, Instr::class.java))
        startActivity(intent)

    }


    private fun showVideoDialog() {

        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Посмотреть рекламное видео?")
        dialog.setMessage("Чтобы перейти в эту категорию нужно посмотреть рекламное видео.\nПосмотреть видео?")
        // If no video has loaded, the download path runs at once, so a missing ad never blocks it.
        dialog.setPositiveButton("Да",
                DialogInterface.OnClickListener { dialog, id ->
                    if (mRewardedVideoAd.isLoaded) {
                        mRewardedVideoAd.show()
                    } else
                        valid()
                })
        // The empty handler only lets the dialog dismiss itself.
        dialog.setNegativeButton("Нет",
                DialogInterface.OnClickListener { dialog, id ->
                })

        dialog.create().show()
    }

    private fun initAds() {
        MobileAds.initialize(this, getString(R.string.YOUR_ADMOB_APP_ID))
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(resources.getString(R.string.adUnitIdInt))
        // Loading finishes later, so the ad is shown from the listener once it has loaded.
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                }
            }
        })
        mInterstitialAd.loadAd(AdRequest.Builder().build())


        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // The listener is set before loading so that load results reach this class.
        mRewardedVideoAd.setRewardedVideoAdListener(this)
        loadRewardedVideoAd()


        // The banner comes from the layout, which is why setContentView has to run first.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

    }

    private fun loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.adRev), AdRequest.Builder().build())
    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {

    }

    /**
     * One reward takes rewardCount from 0 to 1; onRewardedVideoAdClosed consumes it.
     */
    override fun onRewarded(reward: RewardItem) {
        rewardCount++
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    /**
     * Closing without a reward leaves rewardCount at 0 and starts nothing. With a reward: 1, then
     * valid(), then back to 0.
     */
    override fun onRewardedVideoAdClosed() {
        if (rewardCount == 1) {
            valid()
            rewardCount--
        }

    }

    /**
     * The toast asks the user to check the internet connection, and no reload is attempted here.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Toast.makeText(this, "Ошибка при загрузке видео, проверьте свое интернет подключение", Toast.LENGTH_SHORT).show()
    }

    override fun onRewardedVideoCompleted() {
        // The next ad is loaded as soon as one finishes, so a later button2 press can find
        // isLoaded true.
        loadRewardedVideoAd()
    }


    override fun onPause() {
        super.onPause()
        // Forwarding the lifecycle lets the SDK pause playback along with the activity.
        mRewardedVideoAd.pause(this)
    }

    override fun onResume() {
        super.onResume()
        mRewardedVideoAd.resume(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The instance is tied to this activity and is released when the activity is destroyed.
        mRewardedVideoAd.destroy(this)
    }


}
