/*
 * Profile view contract that switches recencies and statistics cards between normal and grayed-out
 * forms and controls avatar photo, initials and upload progress.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseView

interface IProfileView : BaseView {

    fun showNormalRecenciesCard()
    fun showGrayedOutRecenciesCard()
    fun showNormalStatisticsCard()
    fun showGrayedOutStatisticsCard()

    fun setImageUploadingProgressVisibility(visibility: Int)
    fun setAvatarImage(imageRelativePath: String)
    fun setProfilePhotoVisibility(visibility: Int)
    fun setInitialsVisibility(visibility: Int)
}
