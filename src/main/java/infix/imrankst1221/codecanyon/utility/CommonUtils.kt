/*
 * Gathers app-wide helpers for sharing the store listing, opening links in a Custom Tab tinted
 * with the saved dark color, snackbars, logging and connectivity checks. The theme colors are read
 * from PreferenceUtils, so PreferenceUtils.init must have run before primaryColor,
 * primaryDarkColor or openLink is used.
 */
package infix.imrankst1221.codecanyon.utility

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import bd.news.R

import com.google.android.material.snackbar.Snackbar

object CommonUtils {


    /**
     * Labels used only inside isOnline for the detected network, with 0 meaning neither.
     */
    private var wifiNetworkType: Int = 1
    private var mobileNetworkType: Int = 2

    /**
     * Returns the stored value, or the default color's resource id; openLink passes it to
     * ContextCompat.getColor, so stored values are treated as color resource ids.
     */
    val primaryColor: Int
        get() {
            return PreferenceUtils.getInt("COLOR_PRIMARY", R.color.colorPrimary)
        }

    val primaryDarkColor: Int
        get() {
            return PreferenceUtils.getInt("COLOR_PRIMARY_DARK", R.color.colorPrimaryDark)
        }

    fun shareApp(mContext: Context) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The store link is built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: http://play.google.com/store/apps/details?id=" + mContext.packageName)
        intent.type = "text/plain"
        mContext.startActivity(intent)
    }

    fun openLink(mContext: Context, url: String) {

        var url = url
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "http://$url"
        }
        val builder = CustomTabsIntent.Builder().addDefaultShareMenuItem().setToolbarColor(ContextCompat.getColor(mContext, primaryDarkColor)).enableUrlBarHiding()
        // Render the back icon drawable into a bitmap
        var drawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_back)
        var bitmap: Bitmap? = null
        if (drawable != null) {
            // Below Lollipop the drawable is wrapped and mutated so that drawing it leaves the
            // shared cached drawable unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = DrawableCompat.wrap(drawable).mutate()
            }
            // The Custom Tab takes its close icon as a Bitmap, so the drawable is drawn at its
            // intrinsic size onto an ARGB canvas.
            val iconBitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(iconBitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap = iconBitmap
        }
        builder.setCloseButtonIcon(bitmap!!).build().launchUrl(mContext, Uri.parse(url))
    }

    fun showSnackbar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    fun logMessage(key: String, message: String) {
        Log.d(key, message)
        Log.i(key, message)
        Log.v(key, message)
    }

    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        val networkType: Int
        // Only a CONNECTED Wi-Fi or mobile network counts; no active network, a Wi-Fi still
        // connecting, or any other network type gives 0 and returns false.
        if (netInfo != null && netInfo.type == ConnectivityManager.TYPE_WIFI && netInfo.state == NetworkInfo.State.CONNECTED) {
            networkType = wifiNetworkType
        } else if (netInfo != null && netInfo.type == ConnectivityManager.TYPE_MOBILE && netInfo.state == NetworkInfo.State.CONNECTED) {
            networkType = mobileNetworkType
        } else
            networkType = 0
        return networkType == wifiNetworkType || networkType == mobileNetworkType
    }
}
