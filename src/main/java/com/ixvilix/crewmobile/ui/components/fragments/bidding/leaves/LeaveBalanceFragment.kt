/*
 * Shows a leave balance as either days or points, switched by a segmented button, using data
 * passed in the fragment arguments. onCreateView copies the arguments into fields, binds the
 * views, builds the bank spinner and then calls populateLabels for the current segment.
 * populateLabels gets the days figures from getBalanceDay, which matches entries against the
 * spinner's selected text, so the spinner has to be built before the first fill. Picking a bank in
 * the spinner switches the display back to days and fills it again.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import co.ceryle.segmentedbutton.SegmentedButtonGroup
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.BalanceDays
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.PointBalance
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Implements OnItemSelectedListener so that createSpinner can register the fragment itself as the
 * spinner's listener.
 */
class LeaveBalanceFragment : Fragment(), AdapterView.OnItemSelectedListener {
    private var view: View? = null
    private var label: String = ""

    private var informationNotAvailableLabel: SparkFontTextView? = null
    private var balanceTextView: SparkFontTextView? = null
    private var total: SparkFontTextView? = null
    private var carryoverInfo: SparkFontTextView? = null
    private var labelTextView: SparkFontTextView? = null
    private var subtitle: SparkFontTextView? = null

    /**
     * Holds one entry per bank, matched by its bank field. It stays empty when the argument is
     * missing, which makes the days view show the not-available label.
     */
    private var balanceDays: ArrayList<BalanceDays> = ArrayList()
    private var segmemntedButton: SegmentedButtonGroup? = null
    private var leaveBanksSpinner: Spinner? = null

    private var banks: List<String>? = null

    /**
     * The points fields keep 0 and false when no PointBalance argument is passed, so the points
     * view then shows 0.
     */
    private var pointsBalance: Int = 0
    private var pointsTotal: Int = 0
    private var pointsCarryOver: Int = 0
    private var pointsHidden: Boolean = false

    private var period: Int = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_leave_balance, container, false)
        arguments?.let { bundle ->
            bundle.getParcelableArrayList<BalanceDays>("EXTRAS_CURRENT_DAYS_BALANCE")?.let {
                balanceDays = it
            }
            bundle.getParcelable<PointBalance>("EXTRAS_CURRENT_POINTS_BALANCE")
                ?.let {
                    pointsBalance = it.balance
                    pointsTotal = it.entitlement
                    pointsCarryOver = it.carryOver
                    pointsHidden = it.hidden
                }
            // Bundle.getInt returns 0 for a missing key, which replaces the default of 1.
            period = bundle.getInt("EXTRAS_LEAVE_PERIOD")
            label = bundle.getString("EXTRAS_PERIOD_YEAR_LABEL") ?: ""
            bundle.getStringArrayList("EXTRAS_PERIOD_BANKS")?.let {
                banks = it
            }

        }

        segmemntedButton = this.view?.findViewById(R.id.segmentedButtonDaysPoints)

        // The listener receives the clicked segment's index: 0 selects the days view and any other
        // index selects points.
        segmemntedButton?.setOnClickedButtonListener {
            populateLabels(it)
        }

        balanceTextView = this.view?.findViewById(R.id.balance)
        subtitle = this.view?.findViewById(R.id.subtitle)
        total = this.view?.findViewById(R.id.total)
        informationNotAvailableLabel = this.view?.findViewById(R.id.informationNotAvailableLabel)
        carryoverInfo = this.view?.findViewById(R.id.totalEntitlementCarryover)
        labelTextView = this.view?.findViewById(R.id.header)
        leaveBanksSpinner = this.view?.findViewById(R.id.spinner)
        // This must run before populateLabels, because with several banks getBalanceDay reads the
        // spinner selection.
        createSpinner()
        // If the segmented button is not found, the days view is shown.
        populateLabels(segmemntedButton?.position ?: 0)

        return view
    }

    private fun populateLabels(index: Int) {
        // With no matching entry, the balance, entitlement and carryover all show as 0.
        val bd = getBalanceDay()
        val balanceValue = bd?.balance ?: 0
        val total = bd?.entitlement ?: 0
        val carryOver = bd?.carryOver ?: 0
        if (index == 0) {
            labelTextView?.text = label
            if (balanceDays.isEmpty()) {
                informationNotAvailableLabel?.visibility = View.VISIBLE
                balanceTextView?.visibility = View.INVISIBLE
            } else {
                // A hidden flag on any entry hides the balance, even when the selected bank's own
                // entry is not hidden.
                if (balanceDays.any { it.hidden }) {
                    informationNotAvailableLabel?.visibility = View.VISIBLE
                    informationNotAvailableLabel?.text =
                        getString(R.string.leaves_results_are_not_published)
                    balanceTextView?.visibility = View.INVISIBLE
                } else {
                    informationNotAvailableLabel?.visibility = View.GONE
                    balanceTextView?.visibility = View.VISIBLE
                    balanceTextView?.text = balanceValue.toString()
                }
            }
            subtitle?.text = getString(R.string.leave_manager_days_available)
            // The total adds carryover to entitlement, so an entitlement of 20 with a carryover of
            // 5 shows 25.
            this.total?.text = total.plus(carryOver).toString()
            carryoverInfo?.visibility = View.GONE
            // A negative carryover is shown too. For example, -3 gets " days" and both 1 and -1
            // get " day".
            if (carryOver != 0) {
                carryoverInfo?.text = String.format(
                    getString(R.string.leaves_including_carryover),
                    carryOver
                ) + if (carryOver > 1 || carryOver < -1) " days" else " day"
                carryoverInfo?.visibility = View.VISIBLE
            }
        } else {
            // When points are hidden, the header, subtitle and total are left as the previous
            // render set them.
            if (pointsHidden) {
                informationNotAvailableLabel?.visibility = View.VISIBLE
                informationNotAvailableLabel?.text =
                    getString(R.string.leaves_results_are_not_published)
                balanceTextView?.visibility = View.INVISIBLE
            } else {
                labelTextView?.text = label
                balanceTextView?.text = pointsBalance.toString()
                balanceTextView?.visibility = View.VISIBLE
                informationNotAvailableLabel?.visibility = View.GONE
                subtitle?.text = getString(R.string.leave_manager_points_available)
                this.total?.text = (pointsTotal + pointsCarryOver).toString()
            }
            carryoverInfo?.visibility = View.GONE
            // Unlike days, a points carryover is shown only when it is positive.
            if (pointsCarryOver > 0) {
                carryoverInfo?.text = String.format(
                    getString(R.string.leaves_including_carryover),
                    pointsCarryOver
                ) + if (pointsCarryOver > 1) " points" else " point"
                carryoverInfo?.visibility = View.VISIBLE
            }
        }
    }

    // With several banks, the balance matching the spinner selection is used
    private fun getBalanceDay(): BalanceDays? {
        // With several entries, the first one whose bank equals the spinner text is returned, or
        // null if none matches. A single entry is returned whatever its bank is.
        if (balanceDays.size > 1) {
            balanceDays.forEach {
                if (it.bank == selectedBank) {
                    return it
                }
            }
        } else if (balanceDays.size == 1) {
            return balanceDays[0]
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun createSpinner() {
        leaveBanksSpinner?.visibility = View.GONE
        // The spinner becomes visible only with more than one bank. With one bank or none it stays
        // GONE.
        if (banks != null && banks?.size!! > 1) {
            leaveBanksSpinner?.apply {
                visibility = View.VISIBLE
                val adapter = ArrayAdapter(
                    this.context,
                    R.layout.spinner_item, banks!!
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                this@apply.adapter = adapter
                onItemSelectedListener = this@LeaveBalanceFragment
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Points come from a single PointBalance and do not depend on the bank, so a bank change
        // moves the display back to days, where the selection matters.
        segmemntedButton?.position = 0
        populateLabels(0)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    private val selectedBank: String
        get() {
            // The selected item's text is compared with BalanceDays.bank in getBalanceDay.
            return leaveBanksSpinner?.selectedItem.toString()
        }
}
