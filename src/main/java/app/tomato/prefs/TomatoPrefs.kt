/*
 * Wraps one private SharedPreferences file that holds the tomato timer settings, with typed
 * getters that use fixed or caller-supplied defaults and setters that each write one key. Callers
 * pass the key constants declared here, and two flags live only in memory beside the stored
 * values.
 */
package app.tomato.prefs

import android.content.Context
import android.content.SharedPreferences
import com.drarorix.df.DFApp

object TomatoPrefs {
    /**
     * Opened once, on first access to this object; private mode limits the file to this app.
     * DFApp.context is set in attachBaseContext, before any screen reads these settings.
     */
    val preferences: SharedPreferences =
        DFApp.context.getSharedPreferences("tomato_preference", Context.MODE_PRIVATE)

    /**
     * These two flags are held in memory only, not in the preferences file, so both start false in
     * each new process.
     */
    var tempNeedUpdateTomato = false
    var tomatoRun = false

    const val MODULE_KEY = "set_tomato_module"

    const val FLOATING_KEY = "set_tomato_floating"
    const val SCREEN_LIGHT_KEY = "set_tomato_screen_light"
    const val NOTIFY_KEY = "set_tomato_notify"
    const val SOUND_KEY = "set_tomato_sound"
    const val PREVENT_BURN_SCREEN_KEY = "set_tomatoPreventBurnScreen"
    const val REST_TIME_KEY = "set_tomato_rest_time"
    const val FOCUS_TIME_KEY = "set_tomato_focus_time"

    fun getBoolean(key: String?): Boolean {
        return preferences.getBoolean(key, false)
    }

    /**
     * An absent key reads as true here, unlike getBoolean, where it reads as false.
     */
    fun getBooleanDefTrue(key: String?): Boolean {
        return preferences.getBoolean(key, true)
    }

    fun getFloat(key: String?, defaultValue: Float): Float {
        return preferences.getFloat(key, defaultValue)
    }

    fun getInt(key: String?): Int {
        return preferences.getInt(key, 0)
    }

    fun getIntOrDefault(key: String?, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun getLong(key: String?): Long {
        return preferences.getLong(key, 0)
    }

    /**
     * Returns null when the key is absent.
     */
    fun getString(key: String?): String? {
        return preferences.getString(key, null)
    }

    fun getStringOrDefault(key: String?, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun setBoolean(key: String?, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun setFloat(key: String?, value: Float) {
        preferences.edit().putFloat(key, value).apply()
    }

    /**
     * Uses commit, which writes to disk on the calling thread before returning; the other setters
     * use apply, which updates memory at once and writes later.
     */
    fun setInt(key: String?, value: Int) {
        preferences.edit().putInt(key, value).commit()
    }

    fun setLong(key: String?, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun setString(key: String?, value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
