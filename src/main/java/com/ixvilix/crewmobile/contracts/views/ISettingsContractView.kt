/*
 * Settings view contract for Touch ID: it shows or hides that section, sets its switch, and reads
 * a nullable input password. It also shows enable, disable and invalid-password dialogs, progress
 * and snackbar messages.
 */
package com.ixvilix.crewmobile.contracts.views

import android.app.Activity
import com.ixvilix.crewmobile.base.BaseView

interface ISettingsContractView : BaseView {
    fun setTouchIDSwitch(flag : Boolean)
    fun hideTouchIdSection()
    fun showTouchIdSection()
    /**
     * May return null; clearPasswordProperty is the separate call that clears it.
     */
    fun getInputPassword(): String?
    fun getViewActivity(): Activity
    /**
     * The message is nullable, so the dialog must work without one.
     */
    fun showInvalidPasswordDialog(message: String?)
    fun showProgress()
    fun hideProgress()
    fun clearPasswordProperty()
    fun showEnableTouchIDDialog()
    fun showDisableTouchIDDialog()
    fun showSnackBar(message : String)
}
