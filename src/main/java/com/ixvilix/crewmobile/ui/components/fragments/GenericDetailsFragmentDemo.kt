/*
 * Fills a details screen with airport, start and end times and dates, activity type, two
 * designator codes and a check-in button, each fed by a LiveData on the Koin-injected
 * GenericDetailsViewModel. onCreate registers the view model as a lifecycle observer. onCreateView
 * inflates the binding and hands the check-in views to BaseFragment. onViewCreated then attaches
 * one observer per field. A check-in click goes back to the view model, and a value on
 * showCheckinBroadcastDialog opens an acknowledge dialog carrying that listener.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixvilix.crewmobile.ChatListActivity
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.databinding.FragmentGenericDtlBinding
import com.ixvilix.crewmobile.mvvm.viewModels.GenericDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class GenericDetailsFragmentDemo : BaseFragment(), BaseView {

    /**
     * Created lazily by Koin on first access and scoped to this fragment, so every observer below
     * reads the same instance.
     */
    val viewModel by viewModel<GenericDetailsViewModel>()

    /**
     * Set in onCreateView. Every view access goes through safe calls, so a null binding skips an
     * update instead of throwing.
     */
    private var binding: FragmentGenericDtlBinding? = null

    override fun showChatPopup(text: String) {
        (activity as DetailsActivity).showChatPopup(text)
    }

    override fun updateChatBadge() {
        (activity as ChatListActivity).updateChatBadge()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the view model to the fragment's lifecycle lets it receive lifecycle events,
        // which requires it to be a LifecycleObserver.
        viewModel.let { lifecycle.addObserver(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Tags the event every time the view is created, so a return from the back stack counts
        // again.
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.GROUND_DETAILS_OPENED.actionName)
        binding = FragmentGenericDtlBinding.inflate(inflater, container, false)
        val view = binding?.root

        // Passes the check-in views to BaseFragment through its setters and fields before
        // setCheckInButton calls showCheckInButton or hideCheckinButton.
        setMCheckedInLabelLayout(view?.findViewById<RelativeLayout>(R.id.genericCheckedInLayout) as RelativeLayout)
        setMCheckedInLabel(view?.findViewById<SparkFontTextView>(R.id.checkInDateTime) as SparkFontTextView)
        mCheckInButtonLayout = view?.findViewById<LinearLayout>(R.id.genericCheckInBtnLayout) as LinearLayout
        mCheckInButton = view?.findViewById<SparkFontTextView>(R.id.checkInBtn) as SparkFontTextView
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned, so the binding exists and viewLifecycleOwner can
        // be used. Each setter only attaches an observer; the views change when values are
        // emitted.
        setAirportCode()
        setStartTime()
        setStartDate()
        setEndTime()
        setEndDate()
        setActivityTypeCode()
        setFDC()
        setDDC()
        setCheckInButton()
        // Observed with viewLifecycleOwner, so this observer stays tied to this view's lifecycle.
        viewModel.showCheckinBroadcastDialog?.observe(viewLifecycleOwner) { value ->
            showAcknowledgeBroadcastDialog(value)
        }

    }

    private fun showAcknowledgeBroadcastDialog(listener: CheckInListener) {
        val dialogFragment = AcknowledgeBroadcastDialogFragment()
        dialogFragment.setListener(listener)
        // Shows the dialog on the activity's fragment manager with a fresh transaction under the
        // tag AcknowledgeBroadcast. The listener that arrived from the view model becomes the
        // dialog's listener.
        requireActivity().supportFragmentManager.beginTransaction().let {
            dialogFragment.show(it, "AcknowledgeBroadcast")
        }
    }


    private fun setAirportCode() {
        viewModel.airportCode?.observe(viewLifecycleOwner) { value ->
            binding?.startAirportCode?.let { it.text = value }
        }
    }

    private fun setStartTime() {
        viewModel.startTime?.observe(viewLifecycleOwner) { value ->
            binding?.startTime?.let { it.text = value }
        }
    }

    private fun setStartDate() {
        viewModel.startDate?.observe(viewLifecycleOwner) { value ->
            binding?.startDate?.let { it.text = value }
        }
    }

    private fun setEndTime() {
        viewModel.endTime?.observe(viewLifecycleOwner) { value ->
            binding?.endTime?.let { it.text = value }
        }
    }

    private fun setEndDate() {
        viewModel.endDate?.observe(viewLifecycleOwner) { value ->
            binding?.endDate?.let { it.text = value }
        }
    }

    private fun setActivityTypeCode() {
        // Each visibility value first drops any earlier activityTypeCode observer, so two true
        // values in a row do not stack duplicate observers. On true, the label and value become
        // visible only when a code is emitted. For example, true followed by the code "X" shows
        // "X", while false hides both views at once.
        viewModel.actTypeVisibility?.observe(viewLifecycleOwner) { shouldBeVisible ->
            viewModel.activityTypeCode?.removeObservers(viewLifecycleOwner)
            if (shouldBeVisible) {
                viewModel.activityTypeCode?.observe(viewLifecycleOwner) { value ->
                    binding?.activityTypeCode?.let {
                        it.text = value
                    }

                    binding?.activityTypeCode?.visibility = View.VISIBLE
                    binding?.activityTypeCodeLabel?.visibility = View.VISIBLE
                }
            } else {
                binding?.activityTypeCode?.visibility = View.GONE
                binding?.activityTypeCodeLabel?.visibility = View.GONE
            }
        }
    }

    private fun setFDC() {
        val sparkfontView = binding?.flightDesignatorCodes ?: return
        // Hidden until a non-empty code arrives. Null or empty values are ignored, so the current
        // visibility and text stay as they are.
        sparkfontView.visibility = View.GONE
        viewModel.getFDC()?.observe(viewLifecycleOwner) { value ->
            value?.let {
                if (!TextUtils.isEmpty(it)) {
                    sparkfontView.visibility = View.VISIBLE
                    sparkfontView.text = it
                }
            }
        }
    }

    private fun setDDC() {
        val sparkfontView = binding?.dutyDesignatorsCodes ?: return
        // Unlike setFDC, a null or empty value hides the view again, so visibility follows every
        // update.
        viewModel.getDDC()?.observe(viewLifecycleOwner) { value ->
            if (!TextUtils.isEmpty(value)) {
                sparkfontView.visibility = View.VISIBLE
                sparkfontView.text = value
            } else {
                sparkfontView.visibility = View.GONE
            }
        }
    }

    private fun setCheckInButton() {
        viewModel.showCheckInButton?.observe(viewLifecycleOwner) { value ->
            if (value) {
                showCheckInButton()
                // The click listener is set again on each true value, which replaces the previous
                // one rather than adding a second.
                binding?.genericCheckInBtnLayout?.root?.setOnClickListener(SingleClickListener(object :
                    SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(view: View) {
                        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.GROUND_DETAILS_CHECKIN_CLICK.actionName)
                        // Leaves the check-in outcome to the view model. It can respond through
                        // showCheckinBroadcastDialog, which this fragment observes in
                        // onViewCreated.
                        viewModel.proceedCheckInClicked()
                    }
                }))
            } else {
                hideCheckinButton()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
