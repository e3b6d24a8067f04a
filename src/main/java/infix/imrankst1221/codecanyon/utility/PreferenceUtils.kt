/*
 * Wraps one private SharedPreferences file with typed getters and setters for the whole app. init
 * must run first, because it sets the lateinit preferences and the single shared editor, and any
 * get or put before it throws. Each put commits synchronously, so the value is written before the
 * call returns.
 */
package infix.imrankst1221.codecanyon.utility

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {


    lateinit var preferences: SharedPreferences
    lateinit var editor: SharedPreferences.Editor
    private var preferenceName: String = "app_name"
    private var instance: PreferenceUtils? = null

    /**
     * Returns this object itself; the cached field is set on first access and always holds the
     * same object.
     */
    val INSTANCE: PreferenceUtils
        get() {
            if (instance == null) {
                instance = this
            }

            return instance as PreferenceUtils
        }

    fun init(context: Context) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        editor = preferences.edit()
    }

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value)
        editor.commit()
    }

    fun putString(key: String, value: String) {
        editor.putString(key, value)
        editor.commit()
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String): String? {
        return preferences.getString(key, defaultValue)
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        return preferences.getBoolean(key, value)
    }
}
