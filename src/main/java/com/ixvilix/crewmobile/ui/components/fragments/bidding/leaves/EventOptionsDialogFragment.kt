/*
 * Shows a full-screen, transparent dialog of leave-bidding event options. It fills a rank row from
 * the optional group rank and two toggle rows (couple bidding, split) from settings the listener
 * returns. Each toggle sends its new value back through the listener as soon as it changes, so the
 * fragment keeps none of that state itself. The close icon and the background overlay both dismiss
 * it, and onStart stretches the window once the dialog exists.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.ixvilix.crewmobile.data.model.bidding.leaves.GroupRank
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.ui.components.listeners.EventOptionsListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Both values come only through the constructor, not an arguments bundle, and default to null so
 * the no-argument constructor exists; the rank drives the rank row and the listener drives both
 * toggle rows.
 */
class EventOptionsDialogFragment(
    private val groupRank: GroupRank? = null,
    private val optionsListener: EventOptionsListener? = null
) : DialogFragment() {
    private var overlay: RelativeLayout? = null
    private var closeIcon: SparkFontTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        //use full screen dialog props
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyleTransparent)
        // The system recreates a dialog shown before (rotation, process restore) through the
        // no-argument constructor, without its listener: there is nobody to tell, so it closes.
        if (optionsListener == null) dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.event_options_layout, container, false)

        val rankLabel = view.findViewById<SparkFontTextView>(R.id.rankLabel)
        val rankValue = view.findViewById<SparkFontTextView>(R.id.rankValue)
        val rank = view.findViewById<ConstraintLayout>(R.id.rank)

        val coupleBidding = view.findViewById<View>(R.id.coupleBidding)
        val coupleBiddingSubheader = coupleBidding.findViewById<SparkFontTextView>(R.id.coupleBiddingSubheader)
        val coupleBiddingSwitch = coupleBidding.findViewById<Switch>(R.id.coupleBiddingSwitch)

        val splitForceAssigned = view.findViewById<View>(R.id.splitForceAssigned)
        val splitForceAssignedSubheader = splitForceAssigned.findViewById<SparkFontTextView>(R.id.splitForceAssignedSubheader)
        val splitForceAssignedSwitch = splitForceAssigned.findViewById<Switch>(R.id.splitForceAssignedSwitch)

        if (groupRank != null) {
            // The label fills a two-string template: first the custom bid-rank description when
            // CustomMessagesParser has one, otherwise the built-in label, then the group's name.
            rankLabel.text = String.format(
                getString(R.string.general_label_two_strings_second_new_line_in_quotes),
                CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.bidRankDescription)
                    ?: getString(R.string.leaves_event_options_rank_label_without_placeholder),
                groupRank.groupName
            )
        } else {
            getString(
                R.string.leaves_event_options_rank_label_without_placeholder
            )
        }

        if (groupRank != null) {
            // The ranking and the member count fill the rank-value string's placeholders in that
            // order, e.g. ranking 3 and groupMembersCount 12 go in as the first and second
            // arguments.
            val rankString = String.format(
                getString(R.string.leaves_event_options_rank_value),
                groupRank.ranking,
                groupRank.groupMembersCount
            )
            rankValue.text = rankString
        }
        else {
            // With no rank the whole rank row is hidden, label included.
            rank.visibility = View.GONE
        }

        // The couple row is shown only when there is a listener, it returns settings and those
        // settings allow couple bidding; every other case hides it.
        val coupleSettings = optionsListener?.getCoupleSettings()
        if (coupleSettings != null) {
            if (coupleSettings.allow) {
                coupleBidding.visibility = View.VISIBLE
                val requesterTextPart = if(coupleSettings.isRequester){
                    getString(R.string.leaves_event_options_couple_requester)
                }else{
                    getString(R.string.leaves_event_options_couple_not_requester)
                }
                // The requester or non-requester phrase is inserted into the couple subheader's
                // placeholder.
                coupleBiddingSubheader.text = getString(R.string.leaves_event_options_couple, requesterTextPart)
                // The checked state is set before the change listener is attached, so showing the
                // stored value does not post it back.
                coupleBiddingSwitch.isChecked = coupleSettings.bidWithCouple
                // Every flip posts the switch's current state straight to the listener; nothing is
                // batched until the dialog closes.
                coupleBiddingSwitch.setOnCheckedChangeListener { compoundButton, b ->
                    optionsListener?.postCoupleSettings(coupleBiddingSwitch.isChecked)
                }
            }else{
                coupleBidding.visibility = View.GONE
            }
        }else{
            coupleBidding.visibility = View.GONE
        }

        val splitSettings = optionsListener?.getSplitSettings()
        if (splitSettings != null) {
            // The split row follows the same show-or-hide rules as the couple row, driven by
            // getAllow().
            if (splitSettings.getAllow()) {
                splitForceAssigned.visibility = View.VISIBLE
                val splitText = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.bidSettingSplitDescription) ?:
                getString(R.string.leaves_event_options_split_text)
                splitForceAssignedSubheader.text = splitText
                // The switch shows the inverse of the do-not-split flag, and the listener below
                // inverts it back: getDoNotSplit() true leaves the switch off, and turning it on
                // posts postSplitSettings(false).
                val isDoSplit = !splitSettings.getDoNotSplit()
                splitForceAssignedSwitch.isChecked = isDoSplit
                splitForceAssignedSwitch.setOnCheckedChangeListener { compoundButton, b ->
                    optionsListener?.postSplitSettings(!splitForceAssignedSwitch.isChecked)
                }
            }else{
                splitForceAssigned.visibility = View.GONE
            }
        }else{
            splitForceAssigned.visibility = View.GONE
        }

        overlay = view.findViewById(R.id.screenOverlay)

        closeIcon = view.findViewById(R.id.closeIcon)
        // Tapping the close icon only dismisses; toggle changes were already posted when made.
        closeIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                dismiss()
            }
        }))

        //set click listener on bg to dismiss
        overlay?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                dismiss()
            }
        }))

        return view
    }

    /**
     * Runs after super.onStart, when the dialog's window exists, and sets it to match the parent
     * in both directions; the safe calls skip it if there is no dialog or window.
     */
    override fun onStart() {
        super.onStart()
        //set scale to full screen
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG = "EventOptionsDialog"
    }
}
