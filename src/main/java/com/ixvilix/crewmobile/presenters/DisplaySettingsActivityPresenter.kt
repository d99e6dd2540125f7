/*
 * Keeps the display settings screen's two switches, manual dark mode and automatic dark mode, in
 * step with stored boolean flags and with the display state held by the application object.
 * Construction sets the view and calls onCreatePresenter, which takes the preferences storage and
 * key store from the application. initiateView then positions both switches from the stored flags.
 * Each switch callback acts only when the requested state differs from the stored flag: it stores
 * the new flag, updates the application's display flags and tags an analytics event. The manual
 * dark mode callback also posts the night mode change to the main thread.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.DisplaySettingsActivityContract
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.crewmobile.util.LocalStorage

/**
 * [DisplaySettingsActivityPresenter] - an implementation of Presenter for the display settings screen.
 * Handles the dark mode switches and stores their state.
 *
 * @param view    - MVP view of the display settings activity.
 * @param context - activity context.
 *
 * @see DisplaySettingsActivityContract
 */
open class DisplaySettingsActivityPresenter(context: Context, view: DisplaySettingsActivityContract.View) : BasePresenterImplementation<DisplaySettingsActivityContract.View>(context), DisplaySettingsActivityContract.Presenter {
    /**
     * Needs mPrefs from construction; if it is null, the manual switch follows only getDarkMode
     * and the auto switch shows off.
     */
    override fun initiateView() {
        setProperEnterDarkModeSwitchPosition()
        setProperAutoDarkModeSwitchPosition()
    }


    /**
     * Stays null when the application object is absent; both switch callbacks then do nothing.
     */
    private var mPrefs: LocalStorage? = null
    private var keyStore: KeyStoreUtils? = null

    /**
     * Runs after the property initializers above, because Kotlin initializes in declaration order;
     * moving those null initializers below this block would wipe what onCreatePresenter set.
     */
    init {
        this.view = view
        onCreatePresenter()
    }


    open override fun onCreatePresenter() {
        super.onCreatePresenter()

        mPrefs = mApplication?.getSharedPreferences()
        keyStore = mApplication?.getKeyStoreUtils()
    }

    /**
     * Later view?. calls, such as from initiateView, become no-ops.
     */
    open override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        view = null
    }

    /**
     * Only a real change does anything: enabled=true with the stored flag false stores true and
     * schedules MODE_NIGHT_YES; a repeated true finds the flag already true and is ignored.
     */
    override fun enterDarkModeSwitched(enabled: Boolean) {
        val handler = Handler(Looper.getMainLooper())
        if (enabled && mPrefs != null && !mPrefs!!.retrieveBoolean("SHARED_PREFS_ENTER_DARK_MODE")) {

            val runnable = Runnable {
                mApplication?.setDarkMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            // setDarkMode runs 150 ms later on the main thread, so the flag writes below have
            // already run by then.
            handler.postDelayed(runnable, 150)

            mPrefs?.store("SHARED_PREFS_ENTER_DARK_MODE", true)
            mApplication?.displayModeWasChanged = true
            mApplication?.isDisplayModeNightSetManually = true

            mApplication?.displayModeShouldBeApplied = true
            mAnalytics?.tagEvent(UXActionName.SETTINGS_DISPLAY_DARK_MODE_ON.actionName)

        }
        if (!enabled && mPrefs != null && mPrefs!!.retrieveBoolean("SHARED_PREFS_ENTER_DARK_MODE")) {

            val runnable = Runnable {
                mApplication?.setDarkMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            handler.postDelayed(runnable, 150)

            mPrefs?.store("SHARED_PREFS_ENTER_DARK_MODE", false)
            mApplication?.displayModeWasChanged = true
            mApplication?.isDisplayModeNightSetManually = false

            mApplication?.displayModeShouldBeApplied = true
            mAnalytics?.tagEvent(UXActionName.SETTINGS_DISPLAY_DARK_MODE_OFF.actionName)

        }
    }

    private fun setProperEnterDarkModeSwitchPosition(){
        // Null application or preferences count as false, so the switch is on only if either
        // source reports true.
        view?.setEnterDarkModeSwitch(mApplication?.getDarkMode() == true || mPrefs?.retrieveBoolean("SHARED_PREFS_ENTER_DARK_MODE") == true)
    }
    private fun setProperAutoDarkModeSwitchPosition(){
        view?.setAutoDarkModeSwitch(mPrefs?.retrieveBoolean("SHARED_PREFS_AUTO_DARK_MODE")?:false)
    }

    /**
     * Uses the same change-only check as the manual switch but posts no theme change; it only
     * stores the flag and sets isDisplayModeAuto.
     */
    override fun autoDarkModeSwitched(enabled: Boolean) {

        if (enabled && mPrefs != null && !mPrefs!!.retrieveBoolean("SHARED_PREFS_AUTO_DARK_MODE")) {

            mPrefs?.store("SHARED_PREFS_AUTO_DARK_MODE", true)
            mApplication?.isDisplayModeAuto = true
            mAnalytics?.tagEvent(UXActionName.SETTINGS_DISPLAY_AUTO_DARK_MODE_ON.actionName)

        }
        if (!enabled && mPrefs != null && mPrefs!!.retrieveBoolean("SHARED_PREFS_AUTO_DARK_MODE")) {

            mPrefs?.store("SHARED_PREFS_AUTO_DARK_MODE", false)
            mApplication?.isDisplayModeAuto = false
            mAnalytics?.tagEvent(UXActionName.SETTINGS_DISPLAY_AUTO_DARK_MODE_OFF.actionName)

        }
    }


}
