/*
 * Runs Robolectric tests of PreferenceUtils and CommonUtils against a freshly built Activity,
 * covering stored settings, theme colours, share and custom-tab intents, snackbar display, logging
 * and connectivity checks. Before each test, setUp builds the activity and then initialises
 * PreferenceUtils, so every test can rely on both. Intent tests read what was launched from the
 * activity's shadow through nextStartedActivity. Connectivity tests replace the active network
 * through the onlineWith helper, then ask CommonUtils.isOnline.
 */
package infix.imrankst1221.codecanyon.utility

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.util.Log
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent

import bd.news.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class UtilityTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // setup() drives the activity through its lifecycle up to resumed and visible, so its
        // content view exists for the snackbar test.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // PreferenceUtils is initialised with the activity before any test calls its put or get
        // methods.
        PreferenceUtils.init(activity)
    }

    @Test
    fun settingsReadBackWhatWasPut() {
        PreferenceUtils.putInt("count", 3)
        PreferenceUtils.putString("name", "news")
        PreferenceUtils.putBoolean("dark", true)
        assertEquals(3, PreferenceUtils.getInt("count", 0))
        assertEquals("news", PreferenceUtils.getString("name", ""))
        assertTrue(PreferenceUtils.getBoolean("dark", false))
    }

    @Test
    fun gettersGiveTheDefaultForAKeyNeverPut() {
        // A key that was never written returns the default passed in, so the expected values are
        // simply the defaults 7, "none" and true.
        assertEquals(7, PreferenceUtils.getInt("missing", 7))
        assertEquals("none", PreferenceUtils.getString("missing", "none"))
        assertTrue(PreferenceUtils.getBoolean("missing", true))
    }

    @Test
    fun themeColoursAreTheResourcesUntilOthersAreStored() {
        // Until COLOR_PRIMARY and COLOR_PRIMARY_DARK are stored, the getters return the resource
        // ids themselves. After putInt, the stored ints 5 and 6 come back unchanged.
        assertEquals(R.color.colorPrimary, CommonUtils.primaryColor)
        assertEquals(R.color.colorPrimaryDark, CommonUtils.primaryDarkColor)
        PreferenceUtils.putInt("COLOR_PRIMARY", 5)
        PreferenceUtils.putInt("COLOR_PRIMARY_DARK", 6)
        assertEquals(5, CommonUtils.primaryColor)
        assertEquals(6, CommonUtils.primaryDarkColor)
    }

    @Test
    fun shareAppSendsTheStoreLink() {
        CommonUtils.shareApp(activity)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        // Only the end of the shared text is checked: it must finish with the details query for
        // package bd.news.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=bd.news"))
    }

    @Test
    fun openLinkViewsTheUrlInACustomTab() {
        CommonUtils.openLink(activity, "https://example.com/news")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.com/news"), intent.data)
        // With no stored dark colour, the toolbar colour is expected to be #303F9F. A close-button
        // bitmap must also be attached.
        assertEquals(Color.parseColor("#303F9F"), intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
        assertNotNull(intent.getParcelableExtra<Bitmap>(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON))
    }

    @Test
    fun openLinkAddsHttpOnlyWhereMissingAndTakesTheStoredToolbarColour() {
        // A resource id is stored here, not a colour value. The expected toolbar colour changes to
        // #3F51B5, so openLink resolves the stored value as a colour resource.
        PreferenceUtils.putInt("COLOR_PRIMARY_DARK", R.color.colorPrimary)
        for ((given, opened) in mapOf("a.com" to "http://a.com", "http://a.com" to "http://a.com", "https://a.com" to "https://a.com")) {
            CommonUtils.openLink(activity, given)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Uri.parse(opened), intent.data)
            assertEquals(Color.parseColor("#3F51B5"), intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
        }
    }

    @Test
    fun showSnackbarShowsTheMessage() {
        CommonUtils.showSnackbar(activity.findViewById(android.R.id.content)!!, "Saved")
        // Idling the main looper runs the pending UI work, so the snackbar view is attached before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val text = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
        assertEquals("Saved", text.text.toString())
        assertTrue(text.isShown)
    }

    @Test
    fun logMessageLogsAtDebugInfoAndVerbose() {
        CommonUtils.logMessage("UtilityTest", "hello")
        val logs = ShadowLog.getLogsForTag("UtilityTest")
        // A single call must write three entries in the order debug, info, verbose, all carrying
        // the same message.
        assertEquals(listOf(Log.DEBUG, Log.INFO, Log.VERBOSE), logs.map { it.type })
        assertTrue(logs.all { it.msg == "hello" })
    }

    @Test
    fun isOnlineOnAConnectedNetwork() {
        assertTrue(onlineWith(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED))
    }

    @Test
    fun isOnlineOnlyForAConnectedWifiOrMobileNetwork() {
        assertTrue(onlineWith(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED))
        assertFalse(onlineWith(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED))
        // A null state makes onlineWith set no active network, and that must count as offline.
        assertFalse(onlineWith(ConnectivityManager.TYPE_WIFI, null))
    }

    private fun onlineWith(type: Int, state: NetworkInfo.State?): Boolean {
        // The detailed state is taken by name from the plain state, with the given type, subtype 0
        // and available set to true. A null state clears the active network instead.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            state?.let { ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(it.name), type, 0, true, it) })
        return CommonUtils.isOnline(activity)
    }
}
