/*
 * View contract that sets the automatic and manual dark-mode switches from Boolean flags.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseView

interface IDisplaySettingsContractView : BaseView {
    fun setAutoDarkModeSwitch(flag: Boolean)
    fun setEnterDarkModeSwitch(flag: Boolean)
}
