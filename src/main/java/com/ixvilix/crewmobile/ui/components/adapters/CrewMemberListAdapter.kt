/*
 * Feeds a RecyclerView with one row per crew member, laid out as consecutive cockpit, cabin,
 * ancillary and other-airline sections flattened into a single list. The constructor builds that
 * list once, adds a placeholder row for an empty cockpit or cabin section, and records the index
 * where each section starts. Those indices later decide which rows show a header and which may
 * show a message button. Each CrewViewHolder sets itself as the row binding's viewWrapper, and its
 * public getters and click handlers supply the row's text, visibility and actions. setFlight
 * supplies the flight sent with broadcast messages; until it is called, null is sent.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.ChatActivity
import com.ixvilix.crewmobile.data.model.CrewMember
import com.ixvilix.crewmobile.data.model.CrewMemberLists
import com.ixvilix.crewmobile.data.model.crewmember.FlightDesignationCode
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.CustomDatedAttribute
import com.ixvilix.crewmobile.data.model.schedule.FlightTraining
import com.ixvilix.crewmobile.data.model.schedule.TrainingRole
import com.ixvilix.crewmobile.databinding.CrewMemberRowBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.COFIconClickListener
import com.ixvilix.crewmobile.util.CustomAttributeUtils
import com.ixvilix.crewmobile.util.StaticDataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class CrewMemberListAdapter(
        private val mContext: Context,
        crewMemberLists: CrewMemberLists,
        private var iconListener: COFIconClickListener
) : RecyclerView.Adapter<CrewMemberListAdapter.CrewViewHolder>() {

    /**
     * Section lists taken from the constructor argument; an empty cockpit or cabin list gets a
     * DUMMY member added to it during init.
     */
    private val cabin: ArrayList<CrewMember>
    private val cockpit: ArrayList<CrewMember>
    private val ancillary: ArrayList<CrewMember>
    private val otherAirline: ArrayList<CrewMember>

    /**
     * Index in crewMembers where each section begins, compared against a holder's adapter position
     * to pick its header; each is -1 only until init runs.
     */
    private var cockpitFirstPosition = -1
    private var cabinFirstPosition = -1
    private var ancillaryPosition = -1
    private var otherAirlinePosition = -1

    /**
     * Flattened rows in display order: cockpit, cabin, ancillary, other airline, with any DUMMY
     * placeholders included.
     */
    private var crewMembers = ArrayList<CrewMember>()
    /**
     * Only real cockpit and cabin members, with no DUMMY rows and no ancillary or other-airline
     * crew; sent to the chat screen as the recipient list for a broadcast.
     */
    private var crewMembersForChat = ArrayList<CrewMember>()
    private var flightSchedule: ActivityFly? = null

    init {
        cockpit = crewMemberLists.cockpit
        cabin = crewMemberLists.cabin
        ancillary = crewMemberLists.ancillary
        otherAirline = crewMemberLists.otherAirline

        // A DUMMY row keeps the section present so its header still appears, and the row shows the
        // empty view instead of member details.
        if (cockpit.isEmpty()) {
            val crewMember = CrewMember()
            crewMember.type = "DUMMY"
            cockpit.add(crewMember)
        } else {
            crewMembersForChat.addAll(cockpit)
        }

        if (cabin.isEmpty()) {
            val crewMember = CrewMember()
            crewMember.type = "DUMMY"
            cabin.add(crewMember)
        } else {
            crewMembersForChat.addAll(cabin)
        }

        crewMembers.addAll(cockpit)
        crewMembers.addAll(cabin)
        crewMembers.addAll(ancillary)
        crewMembers.addAll(otherAirline)

        cockpitFirstPosition = 0
        cabinFirstPosition = cockpit.size
        ancillaryPosition = cockpit.size + cabin.size
        // Example: with cockpit 2, cabin 3, ancillary 0 and otherAirline 1, the starts are 0, 2, 5
        // and 5, and row 5 is the first other-airline member. With 2 ancillary members, ancillary
        // starts at 5 and other airline at 7.
        otherAirlinePosition = if (ancillary.isNotEmpty()) {
            cockpit.size + cabin.size + ancillary.size
        } else {
            cockpit.size + cabin.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrewViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: CrewMemberRowBinding = DataBindingUtil.inflate(layoutInflater, R.layout.crew_member_row, parent, false)
        return CrewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CrewViewHolder, position: Int) {
        // Looks the row up by the holder's current adapter position rather than the position
        // argument.
        populateRow(holder.bindingAdapterPosition, holder)
    }

    override fun getItemCount(): Int {
        // Both branches yield crewMembers.size. Because of the DUMMY rows, the count is at least 2
        // after init.
        return if (crewMembers.isEmpty()) 0 else crewMembers.size
    }

    @SuppressLint("DefaultLocale")
    fun populateRow(position: Int, holder: CrewViewHolder) {
        val crew = crewMembers[position]
        holder.bind(crew)
    }

    fun setFlight(flight: ActivityFly) {
        flightSchedule = flight
    }

    override fun getItemId(position: Int): Long = 0

    inner class CrewViewHolder(private val binding: CrewMemberRowBinding)
        : RecyclerView.ViewHolder(binding.root) {

        private lateinit var crew: CrewMember
        private var expand = false

        /**
         * The two visibility getters are complementary: a DUMMY row shows only the empty view, and
         * a real row shows only the member details.
         */
        val emptyViewVisibility: Int
            get() = if (crew.type == "DUMMY") View.VISIBLE else View.GONE

        val crewViewVisibility: Int
            get() = if (crew.type != "DUMMY") View.VISIBLE else View.GONE

        /* Header label */
        val headerTextVisibility: Int
            get() = if (bindingAdapterPosition == cockpitFirstPosition || bindingAdapterPosition == cabinFirstPosition
                    || bindingAdapterPosition == ancillaryPosition || bindingAdapterPosition == otherAirlinePosition) View.VISIBLE else View.GONE

        /**
         * When the ancillary list is empty, ancillaryPosition equals otherAirlinePosition, so the
         * ancillary branch matches first and labels that row as other company crew. If both of
         * those sections are empty, the shared index equals the list size and never matches a row.
         */
        val headerText: String
            get() {
                return when (bindingAdapterPosition) {
                    cockpitFirstPosition -> mContext.getString(R.string.crew_member_cockpit_label)
                    cabinFirstPosition -> mContext.getString(R.string.crew_member_cabin_label)
                    ancillaryPosition -> if (ancillary.isNotEmpty()) {
                            mContext.getString(R.string.crew_member_ancillary_label)
                        } else {
                            mContext.getString(R.string.crew_member_other_company_crew)
                        }
                    otherAirlinePosition -> mContext.getString(R.string.crew_member_other_company_crew)
                    else -> ""
                }
            }

        /* Member name */
        val name: String
            get() = String.format(mContext.getString(R.string.crew_members_full_name), crew.firstName, crew.lastName)

        /* Visibility when the member preferred name is set */
        val preferredNameVisibility: Int
            get() = if (crew.preferredName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        /* Member preferred name */
        val preferredName: String
            get() = String.format(mContext.getString(R.string.crew_members_preferred_name), crew.preferredName)

        /* Visibility when the member is Pilot in command */
        val pilotInCommandVisibility: Int
            get() = if (crew.isPilotInCommand) View.VISIBLE else View.GONE

        /* Member acting rank */
        val actingRank: String
            get() = String.format(mContext.getString(R.string.crew_members_acting_rank), crew.actingRankCode ?: "")

        /* Visibility when the member acting rank is set */
        val actingRankVisibility: Int
            get() = if (crew.actingRankCode.isNullOrEmpty()) View.GONE else View.VISIBLE

        /**
         * A null rank is formatted as an empty string, but rankVisibility hides the line in that
         * case.
         */
        val rank: String
            get() = String.format(mContext.getString(R.string.crew_members_rank), crew.rank ?: "")

        val rankVisibility: Int
            get() = if (crew.rank.isNullOrEmpty()) View.GONE else View.VISIBLE

        /**
         * A seniority of "0" or empty shows the absent-value label. seniorityVisibility hides only
         * null or empty values, so "0" is displayed as absent rather than hidden.
         */
        val seniority: String
            get() {
                val mSeniority = if (crew.seniority.isNullOrEmpty() || crew.seniority.equals("0")) {
                    mContext.getString(R.string.general_label_absent_value)
                } else {
                    crew.seniority
                }
                return String.format(mContext.getString(R.string.crew_members_seniority_label), mSeniority)
            }

        val seniorityVisibility: Int
            get() = if (crew.seniority.isNullOrEmpty()) View.GONE else View.VISIBLE

        /**
         * Unlike most fields here, the staff number becomes INVISIBLE rather than GONE, so it
         * still takes up its space in the row.
         */
        val staffNumber: String
            get() = String.format(mContext.getString(R.string.crew_members_staff_number_label), crew.staffNumber)

        val staffNumberVisibility: Int
            get() = if (crew.staffNumber.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        val checkedInVisible: Int
            get() = if (crew.checkedIn) View.VISIBLE else View.GONE

        /**
         * Starts with the trainings label, then adds one entry per training separated by newlines,
         * with no trailing newline. Each entry uses the description template when a description
         * exists, otherwise the bare code. A role suffix is added unless the role is EMPTY.
         */
        val trainingsInfo: String
            get() {
                var trainingInfo = mContext.getString(R.string.crew_members_trainings)
                var delimiter = ""
                crew.trainings?.let {
                    for (training: FlightTraining in it) {
                        trainingInfo += delimiter
                        trainingInfo += if (training.description.isNotEmpty()) {
                            val descr = mContext.getString(R.string.crew_members_training_descr)
                            String.format(descr, training.description, training.code)
                        } else {
                            training.code
                        }
                        if (training.role != TrainingRole.EMPTY) {
                            val role = mContext.getString(R.string.crew_members_training_role)
                            trainingInfo += String.format(role, training.role.value)
                        }
                        delimiter = "\n"
                    }
                }
                return trainingInfo
            }

        val trainingsInfoVisibility: Int
            get() = if (crew.trainings.isNullOrEmpty()) View.GONE else View.VISIBLE

        /**
         * Shows the line only when the activity code is non-empty and StaticDataUtil maps it to a
         * non-empty string. Otherwise deadheadText would be blank.
         */
        val deadheadCodeVisibility: Int
            get() {
                val deadheadingCode = crew.activityTypeCode
                return when {
                    deadheadingCode.isNullOrEmpty() -> View.GONE
                    StaticDataUtil.getDeadheadingString(deadheadingCode).isNotEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            }

        val deadheadText: String
            get() = StaticDataUtil.getDeadheadingString(crew.activityTypeCode ?: "")

        val crewAttributesVisibility: Int
            get() = if (crew.crewAttributes.isNullOrEmpty()) View.GONE else View.VISIBLE

        /**
         * Builds one "label: value" line per attribute, using the key when the label is null or
         * empty. Values are rendered by CustomAttributeUtils from their value and type. Lines are
         * newline-separated with no trailing newline.
         */
        val crewAttributes: String
            get() {
                var crewAttrs = ""
                var delimiter = ""
                crew.crewAttributes?.let {
                    for (ca: CustomDatedAttribute in it) {
                        crewAttrs += delimiter
                        crewAttrs += if (ca.label.isNullOrEmpty()) {
                            ca.key + ": "
                        } else {
                            ca.label + ": "
                        }
                        crewAttrs += CustomAttributeUtils.getValue(ca.value, ca.type)
                        delimiter = "\n"
                    }
                }
                return crewAttrs
            }

        /**
         * The toggle appears only when there are more than 6 attributes, matching the 6-line cap
         * that bind applies to crewAttrs. Example: 7 attributes show it, and 6 hide it.
         */
        val showMoreVisibility: Int
            get() = if (crew.crewAttributes.isNullOrEmpty() || crew.crewAttributes!!.size <= 6) {
                View.GONE
            } else {
                View.VISIBLE
            }

        val showMoreText: String
            get() {
                return if (expand) {
                    mContext.getString(R.string.action_label_show_less)
                } else {
                    mContext.getString(R.string.action_label_show_more)
                }
            }

        val crewQualificationsVisibility: Int
            get() = if (crew.crewQualifications.isNullOrEmpty()) View.GONE else View.VISIBLE

        val crewRestrictionsVisibility: Int
            get() = if (crew.profileRestrictions.isNullOrEmpty()) View.GONE else View.VISIBLE

        val fdcListVisibility: Int
            get() = if (crew.fdcList.isNullOrEmpty()) View.GONE else View.VISIBLE

        /**
         * Each code is written as "code: description" followed by a newline, so the result ends
         * with a newline. An empty list gives the same empty string as null.
         */
        val fdcList: String
            get() {
                val builder = StringBuilder()
                crew.fdcList?.let {
                    for (fdc: FlightDesignationCode in it) {
                        builder.append(fdc.fdcCode)
                        builder.append(": ")
                        builder.append(fdc.description)
                        builder.append("\n")
                    }
                    return builder.toString()
                }
                return ""
            }

        val dividerLineAboveMessageVisibility: Int
            get() = when {
                crew.crewQualifications.isNullOrEmpty() || crew.profileRestrictions.isNullOrEmpty()
                        || crew.fdcList.isNullOrEmpty() -> View.GONE
                else -> View.VISIBLE
            }

        /**
         * Positions from ancillaryPosition onward are ancillary or other-airline rows, so only
         * cockpit and cabin rows, DUMMY rows included, can show the message section. The app-wide
         * chat flag is checked first.
         */
        val messageSectionVisibility: Int
            get() = when {
                !CrewMobileApplication.application.isChatEnabled -> View.GONE
                bindingAdapterPosition >= ancillaryPosition -> View.GONE
                else -> View.VISIBLE
            }

        /**
         * The signed-in user's own row gets the broadcast label; every other row gets the direct
         * message label.
         */
        val messageButtonText: String
            get() {
                val myStaffNumber = CrewMobileApplication.application.profile?.staffNumber
                val messageLabel = if (myStaffNumber.equals(crew.staffNumber)) {
                    R.string.crew_members_broadcast_message_label
                } else {
                    R.string.crew_members_message_label
                }
                return mContext.getString(messageLabel)
            }

        /**
         * Falls back to the user string whenever the avatar is used. Otherwise useAvatar has
         * already ensured both names are non-empty, so their first characters exist. Example:
         * "Ana" and "Ruiz" give the template filled with "A" and "R".
         */
        val profileInitialsText: String
            get() {
                return if (useAvatar() || crew.firstName == null || crew.lastName == null) {
                    CrewMobileApplication.context.getString(R.string.user)
                } else {
                    val template = CrewMobileApplication.context.getString(R.string.general_label_two_strings_without_space)
                    String.format(template, crew.firstName!![0].toString(), crew.lastName!![0].toString())
                }
            }

        /**
         * Must agree with profileInitialsText: the icon font renders the avatar glyph text, and
         * the plain font renders the initials.
         */
        val profileInitialsFont: String
            get() {
                return if (useAvatar()) {
                    "spark_iconfont_line"
                } else {
                    "roboto_light"
                }
            }


        /**
         * True when the app-wide avatar flag is set or either name is null or empty.
         */
        private fun useAvatar(): Boolean {
            return CrewMobileApplication.application.useAvatar
                    || crew.firstName.isNullOrEmpty() || crew.lastName.isNullOrEmpty()
        }

        /**
         * Holders are recycled, so bind resets the expand state, the 6-line cap and the button
         * text left over from a previous member before assigning the new one.
         */
        fun bind(crewMember: CrewMember) {
            this.crew = crewMember
            expand = false
            binding.crewAttrs.maxLines = 6
            binding.showMoreButton.text = mContext.getString(R.string.action_label_show_more)
            binding.run {
                viewWrapper = this@CrewViewHolder

                /* Crew member qualifications icons */
                crew.crewQualifications?.let { qualifications ->
                    if (qualifications.isNotEmpty()) {
                        // Each icon grid gets a fresh adapter with 6 columns. For a null or empty
                        // list, the previously set adapter is left in place, and
                        // crewQualificationsVisibility or crewRestrictionsVisibility hides that
                        // section.
                        val adapter = CrewMemberIconAdapter(mContext, qualifications, iconListener)
                        val layoutManager = GridLayoutManager(mContext, 6)
                        qualificationsIconList.layoutManager = layoutManager
                        qualificationsIconList.adapter = adapter
                    }
                }

                /* Crew member profile restrictions icons */
                crew.profileRestrictions?.let { restrictions ->
                    if (restrictions.isNotEmpty()) {
                        val adapter = CrewMemberIconAdapter(mContext, restrictions, iconListener)
                        val layoutManager = GridLayoutManager(mContext, 6)
                        profileRestrictionsList.layoutManager = layoutManager
                        profileRestrictionsList.adapter = adapter
                    }
                }
            }

        }

        /* On-click handler for  message */
        fun handleMessageButtonClick() {
            // Compares this row's staff number with the signed-in profile's. A match means the
            // user tapped their own row and is sending a broadcast.
            val isUserMessage = crew.staffNumber.equals(CrewMobileApplication.application.profile?.staffNumber)
            val chatActivity = Intent(mContext, ChatActivity::class.java)
            if (!isUserMessage) {
                chatActivity.putExtra("EXTRA_CREW_MEMBER", crew)
            } else {
                /* For broadcast messages */
                chatActivity.putExtra("EXTRA_CREW_MEMBER", crew)
                // A broadcast also carries the flight from setFlight, which may be null, and the
                // cockpit and cabin recipient list built in init.
                chatActivity.putExtra("EXTRA_WHOLE_CREW", flightSchedule)
                chatActivity.putParcelableArrayListExtra("EXTRA_CREW_LIST", crewMembersForChat)
            }
            mContext.startActivity(chatActivity)
        }

        /* Show more button handler */
        fun handleShowMoreClick() {
            // Toggles between an expanded state, animating crewAttrs up to 100 lines, and the
            // collapsed 6-line cap, each over 100 ms. The button text switches to match, as
            // showMoreText does.
            if (!expand) {
                expand = true
                val anim = ObjectAnimator.ofInt(binding.crewAttrs, "maxLines", 100)
                anim.duration = 100
                anim.start()
                binding.showMoreButton.text = mContext.getString(R.string.action_label_show_less)
            } else {
                expand = false
                val anim = ObjectAnimator.ofInt(binding.crewAttrs, "maxLines", 6)
                anim.duration = 100
                anim.start()
                binding.showMoreButton.text = mContext.getString(R.string.action_label_show_more)
            }
        }

    }
}
