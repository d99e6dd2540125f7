/*
 * Exposes the signed-in crew member's profile as separate LiveData fields for a details screen,
 * filled once when the view model is created. provideWithData stores the application's profile in
 * a field and posts the basic fields. The contact lists and custom attributes then read that same
 * field, so it must be set before those helpers run. Empty lists are posted as null so observers
 * can treat null as nothing to show.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.data.model.profile.ProfileAddress
import com.ixvilix.crewmobile.data.model.profile.ProfileEmergencyContact
import com.ixvilix.crewmobile.data.model.profile.ProfilePhone
import com.ixvilix.crewmobile.data.model.schedule.CustomDatedAttribute
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.PubNubUtils

class ProfileDetailsViewModel(application: CrewMobileApplication, pubNub: PubNubUtils) :
    ProfileBaseViewModel(application, pubNub) {

    /**
     * This is a snapshot taken from the application in provideWithData. When it is null, only the
     * permission flag is posted and every other field keeps no value.
     */
    private var profile: Profile? = null

    val crewCanSeeProfileBasicInfo = MutableLiveData<Boolean>()
    val fullName = MutableLiveData<String>()
    val gender = MutableLiveData<String>()
    val countryOfBirth = MutableLiveData<String>()
    val preferredName = MutableLiveData<String>()
    val tempBase = MutableLiveData<String>()
    val base = MutableLiveData<String>()
    val rank = MutableLiveData<String>()
    val crewIdNumber = MutableLiveData<String>()
    val employmentDate = MutableLiveData<String>()
    val addressesList = MutableLiveData<ArrayList<ProfileAddress>?>()
    val phonesList = MutableLiveData<ArrayList<ProfilePhone>?>()
    val emergencyContactsList = MutableLiveData<ArrayList<ProfileEmergencyContact>?>()
    val customAttrsList = MutableLiveData<ArrayList<CustomDatedAttribute>?>()

    init {
        // This runs after the ProfileBaseViewModel constructor, so application is already
        // available. Values go out through postValue, which delivers them later on the main thread
        // even when called from it.
        provideWithData()
    }

    private fun provideWithData() {

        // check permissions first
        crewCanSeeProfileBasicInfo.postValue(application.canSeeProfileBasicInfo())

        // get crew profile
        profile = application.profile

        // and setup info
        profile?.let {
            fullName.postValue(it.getFullName())
            gender.postValue(it.gender)
            countryOfBirth.postValue(it.birthInformationCountry)
            preferredName.postValue(it.preferredName)
            tempBase.postValue(it.crewTemporaryBase)
            base.postValue(it.crewBase)
            rank.postValue(it.rank)
            crewIdNumber.postValue(it.staffNumber)
            employmentDate.postValue(recalculateEmploymentDate())
        }

        // also, setup contacts list
        provideWithListOfContacts()

        //also provide with list of attributes
        provideWithCustomAttributes()
    }

    private fun provideWithCustomAttributes() {
        // check if list really exists
        profile?.let {
            // Unlike the contact lists, crewAttributes may be null, so both null and empty lead to
            // a null post.
            if (it.crewAttributes == null || it.crewAttributes!!.isEmpty())
                customAttrsList.postValue(null)
            else {
                customAttrsList.postValue(profile?.crewAttributes)
            }
        }
    }

    /**
     * Parses the profile's employment date and shifts it using the timezone and timezoneName of
     * the airport looked up from the crew base. It then formats the result through DataUtil, and
     * returns an empty string when no profile is set.
     */
    private fun recalculateEmploymentDate(): String {
        profile?.let {
            val baseAirport = application.getAirport(it.crewBase)
            return DataUtil.getDateStringWithDateMonthYear(
                DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                    DataUtil.getFormattedDateTimeString(it.employmentDate),
                    baseAirport.timezone,
                    baseAirport.timezoneName
                )
            )
        }
        return ""
    }

    private fun provideWithListOfContacts() {
        profile?.let { profile ->
            // check addresses
            if (profile.crewAddresses.isEmpty())
                addressesList.postValue(null)
            else {
                addressesList.postValue(profile.crewAddresses)
            }

            // check phones
            if (profile.crewPhones.isEmpty())
                phonesList.postValue(null)
            else {
                phonesList.postValue(profile.crewPhones)
            }

            // check emergency contacts
            if (profile.crewEmergencyContacts.isEmpty())
                emergencyContactsList.postValue(null)
            else {
                emergencyContactsList.postValue(profile.crewEmergencyContacts)
            }
        }
    }
}
