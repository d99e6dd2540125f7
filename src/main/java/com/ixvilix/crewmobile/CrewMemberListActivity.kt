/*
 * Shows the crew members of the currently selected event in a list and explains a tapped profile
 * icon in a bottom sheet. onCreate wires the data-binding views, hides the sheet and observes
 * three view-model streams: member lists rebuild the adapter and set membersCount, server errors
 * show the error layout, and flight details fill the header line. The adapter reports icon taps
 * through iconClicked, which stores the icon and expands the sheet, whose binding reads the icon
 * getters that all branch on that stored icon. membersCount stays null until the first list
 * arrives, and the visibility getters derive the loading, list and empty states from it.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.data.model.CrewMemberLists
import com.ixvilix.crewmobile.data.model.crewmember.ProfileRestriction
import com.ixvilix.crewmobile.data.model.profile.ProfileBaseDocuments
import com.ixvilix.crewmobile.data.model.profile.ProfileQualification
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.databinding.ActivityCrewMemberListBinding
import com.ixvilix.crewmobile.databinding.ContentCrewMemberListBinding
import com.ixvilix.crewmobile.databinding.IconBottomSheetBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.callbacks.NetworkErrorClickable
import com.ixvilix.crewmobile.mvvm.viewModels.CrewMembersViewModel
import com.ixvilix.crewmobile.ui.components.adapters.CrewMemberListAdapter
import com.ixvilix.crewmobile.ui.components.listeners.COFIconClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * Serves as its own header source, icon-tap listener and network-error handler, and is handed to
 * the bindings as viewWrapper so layout expressions can call its public getters.
 */
class CrewMemberListActivity : BaseBottomFeatureBarActivity(), COFIconClickListener,
    ActivityHeaderInterface, NetworkErrorClickable {

    private var binding: ActivityCrewMemberListBinding? = null
    private var iconBottomSheetBinding: IconBottomSheetBinding? = null
    private var memberList: RecyclerView? = null
    private var contentBinding: ContentCrewMemberListBinding? = null
    /**
     * Last icon tapped in the list; every bottom-sheet getter reads it and falls back to a default
     * while it is still null.
     */
    private var icon: ProfileBaseDocuments? = null
    private var sheetBehaviour: BottomSheetBehavior<*>? = null
    private var bottomSheet: ConstraintLayout? = null
    /**
     * Sum of the four crew groups from the latest list; null means no list has arrived yet, which
     * the visibility getters treat as loading.
     */
    private var membersCount: Int? = null
    private var wrapperForList: RelativeLayout? = null
    private var noRecordsLayout: RelativeLayout? = null
    private var progressBar: ProgressBar? = null

    private val viewModel: CrewMembersViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_crew_member_list)
        contentBinding = binding?.include
        iconBottomSheetBinding = binding?.iconBottomSheet
        memberList = contentBinding?.memberList
        wrapperForList = contentBinding?.wrapperForRecyclerView
        noRecordsLayout = contentBinding?.noRecordsLayout
        progressBar = contentBinding?.progressBar

        bottomSheet = iconBottomSheetBinding?.bottomSheet

        // The sheet starts hidden and only opens through iconClicked.
        bottomSheet?.let {
            sheetBehaviour = BottomSheetBehavior.from(it)
            sheetBehaviour?.setBottomSheetCallback(createBottomSheetCallback())
            sheetBehaviour?.setState(BottomSheetBehavior.STATE_HIDDEN)
        }

        binding?.headerLt?.setActivityHeader(this@CrewMemberListActivity)
        contentBinding?.viewWrapper = this@CrewMemberListActivity
        // Each new list replaces the adapter entirely rather than updating the existing one.
        viewModel.membersLiveData.observe(this) {
            setCrewMemberListAdapter(it)
        }
        viewModel.serverError.observe(this) {
            it?.let {
                handleError(it.errorMessage, it.isNetworkRelated)
            }
        }
        // The event is read once here, so the date shown beside each flight-details update always
        // comes from the event selected when the screen was created.
        val currentEvent = mApplication?.selectedEvent
        viewModel.flightDetails.observe(this) {
            binding?.flightDetails?.text = "$it | ${DataUtil.getDayDateWithYear(currentEvent?.startTimeLocal)}"
        }
        runBackArrowAnimation()
        val featureBar = binding?.featureBar
        featureBar?.viewWrapper = this@CrewMemberListActivity
        initBottomSheet(binding?.featureBar)
    }

    fun closeIconClicked() {
        sheetBehaviour?.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        }
    }

    /**
     * Shows the message in the error layout and hides the empty view and spinner directly, because
     * membersCount stays null on failure and getVisibilityOfProgressBar would otherwise still
     * report loading.
     */
    override fun handleError(error: String, isNetworkRelated: Boolean) {
        binding?.include?.errLayout?.setNetworkErrorClickable(this)
        binding?.include?.errLayout?.errormsg?.text = error
        binding?.include?.errLayout?.root?.visibility = View.VISIBLE
        binding?.include?.errLayout?.errorMessageLayout?.visibility = View.VISIBLE
        binding?.include?.noRecordsLayout?.visibility = View.GONE
        progressBar?.visibility = View.GONE
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        return getString(R.string.crew_members_screen_label)
    }

    /**
     * Hides only the error layout; the views hidden by handleError stay hidden.
     */
    override fun cancelNetworkErrorPopup() {
        binding?.include?.errLayout?.root?.visibility = View.GONE
    }

    private fun setCrewMemberListAdapter(lists: CrewMemberLists) {
        memberList = contentBinding?.memberList
        // For example 3 cabin, 2 cockpit and no other members gives 5, so the list shows; all four
        // empty gives 0, so the empty view shows.
        membersCount =
            lists.cabin.size + lists.cockpit.size + lists.otherAirline.size + lists.ancillary.size
        // Re-assigning the binding variable after membersCount changes makes expressions bound to
        // it re-evaluate with the new count.
        contentBinding?.viewWrapper = this
        val crewMemberListAdapter = CrewMemberListAdapter(this, lists, this)
        val linearLayoutManager = LinearLayoutManager(this)
        memberList?.layoutManager = linearLayoutManager
        memberList?.adapter = crewMemberListAdapter
        val event = mApplication?.selectedEvent
        // Flight details are passed to the adapter only when the selected event is a flight
        // activity.
        if (event is ActivityFly) {
            crewMemberListAdapter.setFlight(event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes null to the AppDynamics instrumentation hook for the back arrow and error layout
        // views when the screen is destroyed.
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.backArrow), null)
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.errLayout), null)

    }

    override fun iconClicked(icon: ProfileBaseDocuments) {
        this@CrewMemberListActivity.icon = icon
        // Two-letter qualification names are shown as flag emoji in getIconOnBottomSheet, so the
        // font is switched for them; every other icon is a glyph of the icon font.
        if (icon is ProfileQualification && icon.icon?.name?.length == 2)
            iconBottomSheetBinding?.iconOnBottomSheet?.setCustomFont("roboto")
        else
            iconBottomSheetBinding?.iconOnBottomSheet?.setCustomFont("special_icon")
        // Re-binding after storing the icon refreshes the sheet's icon, colour, name and
        // description before it expands.
        iconBottomSheetBinding?.viewWrapper = this@CrewMemberListActivity
        sheetBehaviour?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Turns a two-character code into the pair of regional indicator symbols that renders as a
     * flag; any other length is returned unchanged.
     */
    fun toFlagEmoji(countryCode: String): String {
        if (countryCode.length != 2) {
            return countryCode
        }

        val countryCodeCaps: String = countryCode.uppercase(Locale.getDefault())
        // Regional indicator symbol letter A
        val offset: Int = 0x1F1E6 + ('a' - 'a')

        var emojiString: String = countryCode

        // Code points are computed before the letter check, but they are only used when both
        // characters are letters, so an input such as "1a" comes back as given.
        val char1 = Character.codePointAt(countryCodeCaps, 0)
        val char2 = Character.codePointAt(countryCodeCaps, 1)

        // For "fr", 'F' - 'A' is 5 and 'R' - 'A' is 17, giving the regional indicators F and R at
        // offset + 5 and offset + 17.
        val emoji1 = char1 - 'A'.code + offset
        val emoji2 = char2 - 'A'.code + offset

        if (Character.isLetter(countryCodeCaps[0]) && Character.isLetter(countryCodeCaps[1])) {

            emojiString = StringBuilder(String(Character.toChars(emoji1))).append(
                String(
                    Character.toChars(
                        emoji2
                    )
                )
            )
                .toString()
        }
        return emojiString
    }

    /**
     * Shows the list only once a list has arrived with at least one member.
     */
    fun getVisibilityOfCrewList(): Int {
        return if (membersCount != null && membersCount!! > 0) View.VISIBLE else View.GONE
    }

    /**
     * Shows the empty view only when a list has arrived with no members at all.
     */
    fun getVisibilityOfEmptyView(): Int {
        return if (membersCount != null && membersCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * The spinner stays visible until the first list sets membersCount, whatever its size.
     */
    fun getVisibilityOfProgressBar(): Int {
        return if (membersCount != null) View.GONE else View.VISIBLE
    }


    /**
     * Two-letter qualification names become flag emoji; other icons are mapped to a glyph string
     * through UiUtil.gliffFor; with no icon selected the rectangle string is shown.
     */
    fun getIconOnBottomSheet(): String {
        return if (icon != null) {
            if (icon is ProfileQualification && (icon as ProfileQualification).icon?.name?.length == 2) {
                toFlagEmoji((icon as ProfileQualification).icon?.name ?: "")

            } else
                getString(
                    UiUtil.gliffFor(
                        if (icon is ProfileRestriction) {
                            (icon as ProfileRestriction).icon
                        } else (icon as ProfileQualification).icon
                    )
                )

        } else getString(R.string.rectangle)

    }

    /**
     * The icon's stored colour is passed to getColor, so it is used as a colour resource id; -1 or
     * a missing value falls back to the main body text colour.
     */
    fun getIconOnBottomSheetColor(): Int {
        val color: Int =
            if (icon == null) {
                R.color.mainBodyText
            } else if (icon is ProfileRestriction) {
                if ((icon as ProfileRestriction).icon?.color == -1)
                    R.color.mainBodyText
                else (icon as ProfileRestriction).icon?.color ?: R.color.mainBodyText
            } else {
                if ((icon as ProfileQualification).icon?.color == -1)
                    R.color.mainBodyText
                else (icon as ProfileQualification).icon?.color ?: R.color.mainBodyText
            }
        return getColor(color)
    }

    /**
     * Restrictions are titled by their category type and qualifications by their name; nulls
     * become an empty string.
     */
    fun getIconName(): String {
        return if (icon != null) {
            if (icon is ProfileRestriction) {
                (icon as ProfileRestriction).categoryType ?: ""
            } else (icon as ProfileQualification).name ?: ""

        } else ""

    }

    /**
     * A restriction's description is its code and restriction type joined by the
     * two-strings-with-space template; a qualification uses its own description.
     */
    fun getIconDescription(): String {
        return if (icon != null) {
            if (icon is ProfileRestriction) {
                java.lang.String.format(
                    getString(R.string.general_label_two_strings_with_space),
                    (icon as ProfileRestriction).code,
                    (icon as ProfileRestriction).restrictionType
                )

            } else (icon as ProfileQualification).description ?: ""
        } else ""
    }

    /**
     * The sheet heading names the kind of detail shown, profile restriction or qualification, and
     * is empty before any tap.
     */
    fun getTitleDetailsName(): String {
        return if (icon != null) {
            if (icon is ProfileRestriction) {
                getString(R.string.crew_members_profile_restriction_details)
            } else getString(R.string.crew_members_qualifications_details)
        } else ""

    }


}
