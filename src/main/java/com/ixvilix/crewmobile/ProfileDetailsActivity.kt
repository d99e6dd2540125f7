/*
 * Shows a crew member's profile details by observing LiveData fields on ProfileDetailsViewModel,
 * caching each emitted value in a property of this activity and exposing those properties, plus
 * derived View visibility values, to the data-bound layout through viewWrapper. The activity is
 * assigned to viewWrapper only when the emergency-contacts or custom-attributes LiveData emits, so
 * those two observers are where the layout is handed the current cached values. Addresses, phones
 * and emergency contacts are flattened into one list of header, label and value rows for one
 * RecyclerView, and custom attributes fill a second RecyclerView. Chat message values from the
 * view model show a popup and refresh the chat badge.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvilix.crewmobile.data.model.profile.ProfileAddress
import com.ixvilix.crewmobile.data.model.profile.ProfileContact
import com.ixvilix.crewmobile.data.model.profile.ProfileEmergencyContact
import com.ixvilix.crewmobile.data.model.profile.ProfilePhone
import com.ixvilix.crewmobile.data.model.schedule.CustomDatedAttribute
import com.ixvilix.crewmobile.databinding.ContentProfileDetailsBinding
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.ProfileDetailsViewModel
import com.ixvilix.crewmobile.ui.components.adapters.ProfileCustomAttributesAdapter
import com.ixvilix.crewmobile.ui.components.adapters.ProfileDetailsAdapter
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileDetailsActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface {

    val viewModel: ProfileDetailsViewModel by viewModel()
    private var binding: ContentProfileDetailsBinding? = null
    private var profileAddresses: ArrayList<ProfileAddress>? = null
    private var profilePhones: ArrayList<ProfilePhone>? = null
    private var profileEmergencyContacts: ArrayList<ProfileEmergencyContact>? = null
    private var customAttributes: ArrayList<CustomDatedAttribute>? = null

    /**
     * Starts false, so the empty view is shown and the details are hidden until
     * crewCanSeeProfileBasicInfo emits true.
     */
    private var crewCanSeeDetails = false
    /**
     * emptyViewVisibility and detailsVisibility are always opposite: exactly one of the empty view
     * and the details section is VISIBLE.
     */
    val emptyViewVisibility: Int
        get() = if (crewCanSeeDetails) View.GONE else View.VISIBLE

    val detailsVisibility: Int
        get() = if (crewCanSeeDetails) View.VISIBLE else View.GONE

    var fullName: String? = null
        private set

    var countryOfBirth: String? = null
        private set

    /**
     * Each optional field follows the same rule: null or "" gives GONE and any other text gives
     * VISIBLE, so an empty rank hides its row instead of showing a blank value.
     */
    val countryOfBirthVisibility: Int
        get() {
            return if (countryOfBirth.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var base: String? = null
        private set

    var gender: String? = null
        private set

    val genderVisibility: Int
        get() {
            return if (gender.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var preferredName: String? = null
        private set

    val preferredNameVisibility: Int
        get() {
            return if (preferredName.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var tempBase: String? = null
        private set

    val tempBaseVisibility: Int
        get() {
            return if (tempBase.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var rank: String? = null
        private set

    val rankVisibility: Int
        get() {
            return if (rank.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var employmentDate: String? = null
        private set

    val employmentDateVisibility: Int
        get() {
            return if (employmentDate.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var crewIdNumber: String? = null
        private set
    
    val crewIdNumberVisibility: Int
        get() {
            return if (crewIdNumber.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * Returns the header title.
     */
    override val header: String get() = this.getString(R.string.profile_details_label)

    /**
     * On create override function
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()

        // Inflating through DataBindingUtil must come before initUI, which reads the binding and
        // looks up views in this content.
        binding = DataBindingUtil.setContentView(this, R.layout.content_profile_details) as ContentProfileDetailsBinding

        // Registering the view model as a lifecycle observer lets it respond to this activity's
        // lifecycle events.
        viewModel?.let {
            lifecycle.addObserver(it)
        }
        initUI()
    }

    /**
     * This function will initialize all the ui elements in the activity.
     */
    private fun initUI() {
        // Adding profile observers
        viewModel?.crewCanSeeProfileBasicInfo?.observe(this, Observer { crewCanSeeDetails = it })
        viewModel?.fullName?.observe(this, Observer { fullName = it })
        viewModel?.gender?.observe(this, Observer { gender = it })
        viewModel?.countryOfBirth?.observe(this, Observer { countryOfBirth = it })
        viewModel?.base?.observe(this, Observer { base = it })
        viewModel?.preferredName?.observe(this, Observer { preferredName = it })
        viewModel?.tempBase?.observe(this, Observer { tempBase = it })
        viewModel?.crewIdNumber?.observe(this, Observer { crewIdNumber = it })
        viewModel?.rank?.observe(this, Observer { rank = it })
        viewModel?.employmentDate?.observe(this, Observer { employmentDate = it })
        viewModel?.addressesList?.observe(this, Observer { profileAddresses = it })
        viewModel?.phonesList?.observe(this, Observer { profilePhones = it })
        // This observer rebuilds the contacts list using whatever addresses and phones were cached
        // before it fires, and reassigns viewWrapper so the layout reads the current property
        // values.
        viewModel?.emergencyContactsList?.observe(this, Observer {
            profileEmergencyContacts = it
            binding?.viewWrapper = this
            createListOfProfileContacts()
        })
        viewModel?.customAttrsList?.observe(this, Observer {
            customAttributes = it
            binding?.viewWrapper = this
            createListOfCustomAttributes()
        })

        // Every chat value, including null, goes to handleChatPopup.
        viewModel?.chatMsg?.observe(this, Observer { handleChatPopup(it) })

        binding?.headerProfile?.setActivityHeader(this)
        runBackArrowAnimation()

        // Looked up after setContentView so that the popup layout is found in this activity's
        // content.
        chatPopupLayout = findViewById(R.id.chat_popup_message_layout) as RelativeLayout

        binding?.featureBar?.viewWrapper = this
        initBottomSheet(binding?.featureBar)
    }

    /**
     * Handles chat popups
     */
    private fun handleChatPopup(chatMessage: String?) {
        // A null message shows no popup; a value other than the two known kinds shows a popup with
        // an empty string.
        var string = ""
        chatMessage?.let {
            when (it) {
                "new_chat" -> string = this.getString(R.string.chat_invitation_to_chat)
                "regular_message" -> string =
                    this.getString(R.string.chat_direct_message_from)
            }
            showChatPopup(string)
        }
        // The sticky chat event is removed and the badge refreshed in every case, null included.
        removeStickyEvent(ChatMessageReceivedEvent::class.java)
        updateChatBadge()
    }

    /**
     * Finishes the activity when back is pressed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Finishes the current activity when the back arrow is clicked.
     */
    override fun backArrowClicked() {
        finish()
    }

    /**
     * Creates the list of profile contacts
     */
    private fun createListOfProfileContacts() {
        // Rows are added in a fixed order: addresses first, then phones, then emergency contacts,
        // each with its follow-up rows.
        val profileContacts = ArrayList<ProfileContact>()
        if (profileAddresses.isNullOrEmpty().not()) {
            profileAddresses?.forEachIndexed { index: Int, contact: ProfileAddress ->
                profileContacts.add(ProfileContact().apply {
                    if (index == 0)
                        header = getString(R.string.profile_contact_subheader)
                    else
                        header = null
                    // Address labels are numbered from 1, so index 0 is formatted with 1 and the
                    // third address with 3.
                    label = String.format(getString(R.string.crew_member_address_title), index+1)
                    value = contact.getOneLineAddress()
                })
            }
        }
        if (profilePhones.isNullOrEmpty().not()) {
            profilePhones?.forEachIndexed { index: Int, contact: ProfilePhone ->
                profileContacts.add(ProfileContact().apply {
                    // The contact subheader appears only once: with two addresses and one phone it
                    // sits on the first address, and with no addresses and two phones it sits on
                    // the first phone.
                    if (profileContacts.isEmpty() && index == 0)
                        header = getString(R.string.profile_contact_subheader)
                    else
                        header = null
                    label = contact.type
                    value = contact.number
                })
            }
        }
        if (profileEmergencyContacts.isNullOrEmpty().not()) {
            profileEmergencyContacts?.forEachIndexed { index: Int, contact: ProfileEmergencyContact ->
                profileContacts.add(ProfileContact().apply {
                    // Each emergency contact adds a row even without a full name, so the first one
                    // always carries the emergency subheader; when either name is missing that row
                    // has empty label and value.
                    if (index == 0)
                        header = getString(R.string.profile_emergency_contact)
                    else
                        header = null
                    if (!contact.firstName.isNullOrEmpty() && !contact.lastName.isNullOrEmpty()) {
                        label = getString(R.string.profile_name)
                        value = String.format(getString(R.string.general_label_two_strings_with_space), contact.firstName, contact.lastName)
                    } else {
                        label = ""
                        value = ""
                    }
                })
                // Relationship and phone rows never carry a header; a contact with a name, a
                // relationship and only a primary phone yields three rows.
                if (!contact.relationship.isNullOrEmpty()) {
                    profileContacts.add(ProfileContact().apply {
                        header = null
                        label = getString(R.string.profile_relationship)
                        value = contact.relationship
                    })
                }
                if (!contact.primaryPhoneNumber.isNullOrEmpty()) {
                    profileContacts.add(ProfileContact().apply {
                        header = null
                        label = getString(R.string.profile_phone_number)
                        value = contact.primaryPhoneNumber
                    })
                }
                if (!contact.secondaryPhoneNumber.isNullOrEmpty()) {
                    profileContacts.add(ProfileContact().apply {
                        header = null
                        label = getString(R.string.profile_secondary_phone_number)
                        value = contact.secondaryPhoneNumber
                    })
                }
            }
        }
        // A new layout manager and adapter are set on every rebuild, so the list always reflects
        // the full newly built row list.
        binding?.contactsList?.layoutManager = LinearLayoutManager(this)
        val adapter = ProfileDetailsAdapter()
        adapter.setData(profileContacts)
        binding?.contactsList?.adapter = adapter
    }

    /**
     * Creates the list of custom attributes
     */
    private fun createListOfCustomAttributes() {
        // A null list leaves the RecyclerView untouched, while an empty list still installs an
        // adapter with no rows.
        customAttributes?.let { attributes ->
            binding?.customAttributes?.layoutManager = LinearLayoutManager(this)
            val adapter = ProfileCustomAttributesAdapter()
            adapter.setData(attributes)
            binding?.customAttributes?.adapter = adapter
        }
    }

    /**
     * To get the visibility state for contacts list
     */
    fun getContactsListVisibility(): Int {
        // The contacts section is shown when any one of addresses, phones or emergency contacts is
        // non-empty, matching the sources that createListOfProfileContacts draws from.
        return if (!profileAddresses.isNullOrEmpty() || !profilePhones.isNullOrEmpty() || !profileEmergencyContacts.isNullOrEmpty())
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * To get the visibility state for custom attributes list
     */
    fun getCustomAttributesListVisibility(): Int {
        // Null and empty attribute lists both hide the custom attributes section.
        return if (!customAttributes.isNullOrEmpty())
            View.VISIBLE
        else
            View.GONE
    }
}
