/*
 * Drives MainAct2 under Robolectric through its buttons, dialogs and ad callbacks, with the ad
 * classes served by the stubs, so a video is loaded as soon as it is asked for and show() plays it
 * to the end at once. A close that follows a reward, or Yes with no video loaded, starts the
 * storage permission check. That check asks with request code 1, shows the activity's own
 * permissionDialog when a rationale is due, or enqueues the download once the permission is held.
 * The ad fields are reached by reflection, and press() idles the main looper so posted work
 * finishes before each check.
 */
package com.priretix.ds.minecraft3552

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainAct2Test {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance of this class for every test, so each test gets its own activity,
     * already taken through create, start and resume by setup().
     */
    private val controller = Robolectric.buildActivity(MainAct2::class.java).setup()
    private val act = controller.get()
    /**
     * Reflection lets a test both read the activity's rewarded video ad and put another in its
     * place, as the no-video test does.
     */
    private val videoField = MainAct2::class.java.getDeclaredField("mRewardedVideoAd").apply { isAccessible = true }

    private fun click(id: Int) = act.findViewById<Button>(id).performClick()
    private fun press(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        // Idling the main looper runs whatever the click posted, so the dialog and activity state
        // are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Gives null when the activity has requested no permission, else the request code it used.
     */
    private fun asked() = shadowOf(act).lastRequestedPermission?.requestCode
    private fun video() = videoField.get(act) as RewardedVideoAd
    /**
     * The shadow records every request the activity enqueues with DownloadManager, in order.
     */
    private fun downloads() = shadowOf(app.getSystemService(DownloadManager::class.java))

    @Test
    fun screenOpensWithItsAdsAndHandsItsLifeToTheVideo() {
        assertSame(act.findViewById(R.id.adView), act.mAdView)
        assertFalse(act.permissionDialog.isShowing)
        val interstitial = MainAct2::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }
        // The stub sets the loaded flag in a posted task and only show() clears it, so once that
        // task has run, false means the activity showed the interstitial.
        assertFalse("loaded interstitial is shown", (interstitial.get(act) as InterstitialAd).isLoaded)
        val ad = video()
        assertTrue(ad.isLoaded)
        // Of these lifecycle calls only the stub's destroy clears the flag, so false afterwards
        // shows the activity passed its destroy on to the video ad.
        controller.pause().resume().stop().destroy()
        assertFalse(ad.isLoaded)
    }

    @Test
    fun yesPlaysTheLoadedVideoAndItsRewardLeadsToTheCheckOnce() {
        // A close that no reward came before must not start the permission check.
        act.onRewardedVideoAdClosed()
        assertNull(asked())
        click(R.id.button2)
        assertEquals("Посмотреть рекламное видео?", dialog().findViewById<TextView>(R.id.alertTitle)!!.text)
        // The stub plays the loaded video through to its reward and close inside this press, so
        // the permission request is already made when press returns.
        press(dialog(), BUTTON_POSITIVE)
        assertEquals(1, asked())
        // The reward count ends at zero after the check, as the test's one check per reward
        // requires.
        assertEquals(0, act.rewardCount)
        // show() cleared the loaded flag, so a loaded video here means the activity loaded a new
        // one after the close.
        assertTrue(video().isLoaded)
    }

    @Test
    fun yesWithoutVideoChecksAtOnceAndNoOnlyCloses() {
        // A fresh stub ad is not loaded and has no listener, so Yes cannot play a video.
        videoField.set(act, RewardedVideoAd())
        click(R.id.button2)
        press(dialog(), BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing)
        // No only dismisses the dialog; nothing is asked.
        assertNull(asked())
        click(R.id.button2)
        press(dialog(), BUTTON_POSITIVE)
        // Without a video, Yes goes straight to the permission check, which asks because
        // Robolectric has not granted the permission, so nothing is downloaded.
        assertEquals(1, asked())
        assertEquals(0, downloads().requestCount)
    }

    @Test
    fun grantedCheckDownloadsTheMod() {
        // With the permission granted up front, the check skips asking and enqueues the download.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        act.onRewarded(RewardItem())
        act.onRewardedVideoAdClosed()
        assertNull(asked())
        val request = shadowOf(downloads().getRequest(0))
        assertEquals("https://files.example/mods/1/mod.zip", request.uri.toString())
        // The file goes to the public Downloads directory under the name mod.
        assertTrue(request.destination.path!!.endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/mod"))
        assertEquals("application/zip", request.mimeType)
        // The download notification stays visible and remains after the download completes.
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)
        assertEquals(1, downloads().requestCount)
    }

    @Test
    fun rationaleShowsTheDialogToSettings() {
        // With a rationale due, the check shows permissionDialog instead of asking.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        act.onRewarded(RewardItem())
        act.onRewardedVideoAdClosed()
        assertTrue(act.permissionDialog.isShowing)
        // The negative button closes the dialog and starts nothing.
        press(act.permissionDialog, BUTTON_NEGATIVE)
        assertFalse(act.permissionDialog.isShowing)
        assertNull(shadowOf(act).nextStartedActivity)

        // The dialog was dismissed above, so it is shown again for the positive case.
        act.permissionDialog.show()
        press(act.permissionDialog, BUTTON_POSITIVE)
        // Positive opens this app's details page in the system settings, where the permission can
        // be granted by hand.
        val settings = shadowOf(act).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.priretix.ds.minecraft3552", settings.dataString)
        // In the rationale path no permission request is made at all.
        assertNull(asked())
    }

    @Test
    fun instructionsOpenAndShow() {
        click(R.id.button11)
        val intent = shadowOf(act).nextStartedActivity
        // The instruction screen is built from the very intent the button started, and its
        // content's first child must be a TextView holding the instr string.
        val instr = Robolectric.buildActivity(Instr::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.instr), (instr.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
    }

    @Test
    fun descriptionStaysUntilUnderstood() {
        click(R.id.button18)
        assertEquals(app.getString(R.string.opis1), dialog().findViewById<TextView>(android.R.id.message)!!.text)
        // Back does not dismiss the description dialog; its negative button does.
        dialog().onBackPressed()
        assertTrue(dialog().isShowing)
        press(dialog(), BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing)
    }

    @Test
    fun failedVideoShowsAToast() {
        // A failed video load is reported to the user as a toast with this text.
        act.onRewardedVideoAdFailedToLoad(3)
        assertEquals("Ошибка при загрузке видео, проверьте свое интернет подключение", ShadowToast.getTextOfLatestToast())
    }
}
