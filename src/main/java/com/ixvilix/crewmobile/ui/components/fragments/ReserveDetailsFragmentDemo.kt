/*
 * Shows the details of a reserve duty. The view model is resolved lazily and added as a lifecycle
 * observer in onCreate. The layout is inflated into a binding in onCreateView. In onViewCreated
 * each LiveData of the view model is observed with viewLifecycleOwner, and every observer writes
 * one value into a view or hides a row when the value is empty. The check-in views looked up in
 * onActivityCreated are later shown, hidden and wired to proceedCheckInClicked, and a signal from
 * the view model opens an acknowledgement dialog. Chat calls are passed to the hosting
 * DetailsActivity.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.databinding.ReserveDtlBinding
import com.ixvilix.crewmobile.mvvm.viewModels.ReserveDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReserveDetailsFragmentDemo() : BaseFragment(), BaseView {
    /**
     * Property initializers run when the fragment is constructed, before it is attached, so
     * activity is normally null here and the application context is taken.
     */
    private val mContext: Context = activity ?: CrewMobileApplication.context
    /**
     * Koin's viewModel() delegate is lazy, so the instance is only resolved on the first
     * getViewModel call.
     */
    private val viewModelDelegate: Lazy<ReserveDetailsViewModel> = viewModel()
    private var binding: ReserveDtlBinding? = null

    fun getViewModel() = viewModelDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing the fragment's lifecycle, not the view's, lets the view model see onCreate
        // through onDestroy once per fragment instance.
        getViewModel()?.let {
            lifecycle.addObserver(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ReserveDtlBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.STANDBY_DETAILS_OPENED.actionName)
        // onActivityCreated runs after onViewCreated, so view is already the inflated root.
        // LiveData only delivers once the owner is started, so these views are set before the
        // check-in observer first fires.
        setMCheckedInLabelLayout(view?.findViewById<View>(R.id.reserveCheckedInLayout) as RelativeLayout)
        setMCheckedInLabel(view?.findViewById<View>(R.id.checkInDateTime) as SparkFontTextView)
        mCheckInButtonLayout = view?.findViewById<View>(R.id.reserveCheckInBtnLayout) as LinearLayout
        mCheckInButton = view?.findViewById<View>(R.id.checkInBtn) as SparkFontTextView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each call registers one observer, and the views are updated whenever the matching
        // LiveData emits, not at this point.
        showActivityTypeCode()
        setAirportCode()
        setStartTime()
        setStartDate()
        setEndTime()
        setEndDate()
        showDDC()
        showFDC()
        setCheckInButton()

        getViewModel()?.let {
            // The owner here is the view, so this observer is removed when the view is destroyed.
            it.showCheckinBroadcastDialog?.observe(viewLifecycleOwner, { listener ->
                showAcknowledgeBroadcastDialog(listener)
            })
        }
    }

    /**
     * show(ft, tag) commits the given transaction, so no separate commit is needed.
     */
    private fun showAcknowledgeBroadcastDialog(listener: CheckInListener) {
        val dialog = AcknowledgeBroadcastDialogFragment()
        dialog.setListener(listener)
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        dialog.show(ft, "AcknowledgeBroadcast")
    }

    private fun setAirportCode() {
        getViewModel()?.let { viewModel ->
            viewModel.startAirportCode?.observe(viewLifecycleOwner) {
                binding?.startAirportCode?.text = it
            }
        }
    }

    private fun showActivityTypeCode() {
        getViewModel()?.let { viewModel ->
            viewModel.activityTypeCode?.observe(viewLifecycleOwner) { activityTypeCode ->
                if (!activityTypeCode.isNullOrEmpty()) {
                    // A null or empty code hides both the label and the value, so no label is left
                    // without a value.
                    binding?.activityTypeCodeLabel?.visibility = View.VISIBLE
                    binding?.activityTypeCode?.visibility = View.VISIBLE
                    binding?.activityTypeCode?.text = activityTypeCode
                } else {
                    binding?.activityTypeCodeLabel?.visibility = View.GONE
                    binding?.activityTypeCode?.visibility = View.GONE
                }
            }
        }
    }

    private fun setStartTime() {
        getViewModel()?.let { viewModel ->
            viewModel.startTime?.observe(viewLifecycleOwner) {
                binding?.startTime?.text = it
            }
        }
    }

    private fun setStartDate() {
        getViewModel()?.let { viewModel ->
            viewModel.startDate?.observe(viewLifecycleOwner) {
                binding?.startDate?.text = it
            }
        }
    }

    private fun setEndTime() {
        getViewModel()?.let { viewModel ->
            viewModel.endTime?.observe(viewLifecycleOwner) {
                binding?.endTime?.text = it
            }
        }
    }

    private fun setEndDate() {
        getViewModel()?.let { viewModel ->
            viewModel.endDate?.observe(viewLifecycleOwner) {
                binding?.endDate?.text = it
            }
        }
    }

    private fun showDDC() {
        getViewModel()?.let { viewModel ->
            viewModel.getDDC()?.observe(viewLifecycleOwner) { ddc ->
                if (!TextUtils.isEmpty(ddc)) {
                    // TextUtils.isEmpty is true for null and for a zero-length string, so either
                    // hides the duty designator row.
                    binding?.dutyDesignatorsCodes?.visibility = View.VISIBLE
                    binding?.dutyDesignatorsCodes?.text = ddc
                } else {
                    binding?.dutyDesignatorsCodes?.visibility = View.GONE
                }
            }
        }
    }

    private fun showFDC() {
        getViewModel()?.let { viewModel ->
            viewModel.getFDC()?.observe(viewLifecycleOwner) { fdc ->
                if (!TextUtils.isEmpty(fdc)) {
                    // Same rule as the duty designators: the flight designator row is only shown
                    // for a non-empty value.
                    binding?.flightDesignatorCodes?.visibility = View.VISIBLE
                    binding?.flightDesignatorCodes?.text = fdc
                } else {
                    binding?.flightDesignatorCodes?.visibility = View.GONE
                }
            }
        }
    }

    private fun setCheckInButton() {
        getViewModel()?.let { viewModel ->
            viewModel.showCheckInButton?.observe(viewLifecycleOwner) {
                // Every true emission shows the button again and replaces its click listener with
                // a new one. false only hides it.
                if (it) {
                    showCheckInButton()
                    mCheckInButton?.setOnClickListener(
                        SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                            override fun onSingleClick(view: View?) {
                                // The click is tagged in analytics first, and then the view model
                                // decides what check-in does next.
                                CrewMobileApplication.application.analytics
                                    ?.tagEvent(UXActionName.STANDBY_DETAILS_CHECKIN_CLICK.actionName)
                                getViewModel()?.proceedCheckInClicked()
                            }
                        })
                    )
                } else {
                    hideCheckinButton()
                }
            }
        }
    }

    /**
     * The cast assumes the host is DetailsActivity and throws ClassCastException in any other
     * activity.
     */
    override fun showChatPopup(text: String) {
        (activity as DetailsActivity).showChatPopup(text)
    }

    override fun updateChatBadge() {
        (activity as DetailsActivity).updateChatBadge()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views, and the binding?. calls in observers
        // turn any later update into a no-op.
        binding = null
    }
}
