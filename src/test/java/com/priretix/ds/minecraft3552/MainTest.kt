/*
 * Checks the launcher activity Main under Robolectric: the app runs as Metrica, Main is full
 * screen with no action bar, its buttons start MainAct2, and its developer button opens the store
 * page. On create Main asks for the storage permission with request code 1, but only when it is
 * neither granted nor due a rationale. A permission result with that code sets the screen up
 * again, while other codes leave it as it is. Each test builds its own Main with setupActivity.
 */
package com.priretix.ds.minecraft3552

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.WindowManager
import android.widget.Button
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clicks a button and returns the intent it started; Robolectric gives null when nothing was
     * started.
     */
    private fun started(main: Main, id: Int): Intent {
        main.findViewById<Button>(id).performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun appStartsAsMetrica() {
        // Robolectric creates the application class named in the manifest, so this checks that the
        // manifest names Metrica.
        assertTrue(app is Metrica)
    }

    @Test
    fun launcherShowsFullScreenWithoutTitle() {
        val main = Robolectric.setupActivity(Main::class.java)
        // No support action bar means the screen has no title bar.
        assertNull(main.supportActionBar)
        assertNotEquals(0, main.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val interstitial = Main::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }
        assertFalse("loaded interstitial is shown", (interstitial.get(main) as InterstitialAd).isLoaded)
        assertEquals(MainAct2::class.java.name, started(main, R.id.button).component!!.className)
        assertEquals(MainAct2::class.java.name, started(main, R.id.button3).component!!.className)
    }

    @Test
    fun permissionIsAskedOnlyWhenMissingWithoutRationale() {
        val asked = Robolectric.setupActivity(Main::class.java)
        // A fresh Main with no grant and no rationale asks with request code 1, and its layout is
        // already set while it asks.
        assertEquals(1, shadowOf(asked).lastRequestedPermission.requestCode)
        assertNotNull(asked.findViewById(R.id.button7))

        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        assertNull(shadowOf(Robolectric.setupActivity(Main::class.java)).lastRequestedPermission)
        // The rationale flag is still set, so this activity sees both the rationale and the grant;
        // in neither case does it ask.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        assertNull(shadowOf(Robolectric.setupActivity(Main::class.java)).lastRequestedPermission)
    }

    @Test
    fun permissionResultSetsUpTheScreenAgain() {
        val main = Robolectric.setupActivity(Main::class.java)
        val first = main.findViewById<Button>(R.id.button)
        // Code 2 leaves the same button object in place, so nothing was rebuilt.
        main.onRequestPermissionsResult(2, arrayOf(), intArrayOf())
        assertSame(first, main.findViewById(R.id.button))
        // Code 1 rebuilds the views even with empty permission and result arrays, so the rebuild
        // turns on the request code alone.
        main.onRequestPermissionsResult(1, arrayOf(), intArrayOf())
        assertNotSame(first, main.findViewById(R.id.button))
        // The rebuilt button is wired to MainAct2 again.
        assertEquals(MainAct2::class.java.name, started(main, R.id.button).component!!.className)
    }

    @Test
    fun developerPageOpensInStoreOrElseOnTheWeb() {
        val main = Robolectric.setupActivity(Main::class.java)
        // By default Robolectric starts an intent whether or not any activity can take it, so the
        // store link is started as it is.
        assertEquals("market://dev?id=YOUR_DEVELOPER_ID", started(main, R.id.button7).dataString)

        val web = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // From here starting an intent that nothing resolves fails, and only the web intent has a
        // resolver, so the button falls back to the web page.
        shadowOf(app).checkActivities(true)
        assertEquals(web, started(main, R.id.button7).data)
    }
}
