/*
 * Shows one scheduled flight activity in a fragment. It inflates a view binding, fills the fixed
 * fields from the view model's flightSchedule, and then subscribes to the view model's LiveData to
 * show or hide the check-in, gate, training link, cancellation, message and designator-code
 * sections. Every observer is tied to viewLifecycleOwner, and the binding is cleared in
 * onDestroyView, so all view access goes through a nullable binding. onCreate must run before
 * onViewCreated, because it sets the details-screen flag that setDetailsScreenElement reads. Error
 * and chat handling act on the host activity, not on this fragment's layout.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityBaseFlight
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.databinding.FlightDtlBinding
import com.ixvilix.crewmobile.mvvm.viewModels.FlightDetailsViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The BaseView overrides further down (handleError, hideErrorLayout and the chat methods) act on
 * the host activity's views and methods rather than on this fragment's binding.
 */
class FlightDetailsFragmentDemo : BaseFragment(), BaseView {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * every ?. access through it then does nothing.
     */
    private var binding: FlightDtlBinding? = null
    /**
     * Root of the binding, returned from onCreateView and cleared together with the binding.
     */
    private var view: View? = null

    /**
     * The Koin delegate resolves the view model on first access, and the getter below returns that
     * same instance afterwards.
     */
    private val viewModelLazy: Lazy<FlightDetailsViewModel> = viewModel()

    val viewModel: FlightDetailsViewModel
        get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mViewModel: FlightDetailsViewModel? = this.viewModel
        if (mViewModel != null) {
            // Registering the view model as a lifecycle observer lets it react to this fragment's
            // lifecycle events.
            lifecycle.addObserver(mViewModel)
            // Set here, before onViewCreated, because setDetailsScreenElement reads it there.
            mViewModel.setIfFlightDetailsScreen(requireActivity().intent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so a view rebuilt from the back stack tags the event again;
        // nothing is tagged when analytics is null.
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.FLIGHT_DETAILS_OPENED.actionName)

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FlightDtlBinding.inflate(inflater, container, false)

        view = binding?.root

        // Gives the check-in views to the base fragment's setters so that showCheckInButton and
        // hideCheckinButton can act on them; each cast throws if its id is missing or has another
        // view type.
        this.setMCheckedInLabelLayout(binding?.root?.findViewById<View>(R.id.checkedInLayout) as RelativeLayout)
        this.setMCheckedInLabel(binding?.root?.findViewById<View>(R.id.checkInDateTime) as SparkFontTextView)
        this.mCheckInButtonLayout = binding?.root?.findViewById<View>(R.id.checkInBtnLayout) as LinearLayout
        this.mCheckInButton = binding?.root?.findViewById<View>(R.id.checkInBtn) as SparkFontTextView

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // populateView fills the fields first, setDetailsScreenElement then colours the schedule
        // times, and showActualBlock adds the actual or estimated row.
        populateView()
        setDetailsScreenElement()
        showActualBlock()

        // Every emission of true calls showCheckInButton and sets a new single-click listener, and
        // false hides the button; nothing is observed if the LiveData is null.
        this.viewModel.showCheckInButton?.observe(viewLifecycleOwner, { showButton ->
            if (showButton) {
                this.showCheckInButton()
                binding?.checkInBtnLayout?.root?.setOnClickListener(
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(view: View) {
                            this@FlightDetailsFragmentDemo.viewModel.proceedCheckInClicked()
                        }

                    }))
            } else {
                this.hideCheckinButton()
            }
        })

        // A true value fills the fields with placeholders and watches for the error layout. A
        // false value shows the real gate data.
        this.viewModel.showEmptyGateData?.observe(viewLifecycleOwner, {
            if (it) {
                this.showEmptyGateData()
            } else {
                this.showGateData()
            }
        })

        this.setUpTrainingLink()
        this.setUpFlightDetailAdditionalText()
        this.showDDCandFDC()

        // This is observed with viewLifecycleOwner, so the observer is removed when the view is
        // destroyed.
        this.viewModel.showCheckinBroadcastDialog?.observe(
            viewLifecycleOwner, { checkInListener ->
                showAcknowledgeBroadcastDialog(checkInListener)
            }
        )
    }

    /**
     * Each emission builds a new dialog on the activity's fragment manager with the tag
     * "AcknowledgeBroadcast" and passes on the listener, which may be null.
     */
    private fun showAcknowledgeBroadcastDialog(checkInListener: CheckInListener?) {
        val broadcastDialog = AcknowledgeBroadcastDialogFragment()
        broadcastDialog.setListener(checkInListener)
        broadcastDialog.show(requireActivity().supportFragmentManager.beginTransaction(), "AcknowledgeBroadcast")
    }

    /**
     * Acts only when flightSchedule is an ActivityBaseFlight; for any other type or null, the
     * fields keep their layout defaults.
     */
    fun populateView() {
        val mActivity: ActivityBase? = this.viewModel.flightSchedule
        if (mActivity is ActivityBaseFlight) {
            binding?.flightNumber?.let {
                // The airline code is upper-cased in the default locale, so "ab" with flight
                // number 123 fills the format resource as "AB" and 123.
                it.text = String.format(
                    this.getString(R.string.activity_details_flight_number),
                    mActivity.flightKey.airlineCode.toUpperCase(Locale.getDefault()),
                    mActivity.flightKey.flightNumber
                )
            }
            binding?.fromAirport?.text = mActivity.startAirportCode
            binding?.toAirport?.text = mActivity.endAirportCode
            // startTimeLocal!! throws if it is null, and an empty string shows the absent-value
            // label; the time shown comes from scheduledStartDateTimeLocal, not from
            // startTimeLocal.
            if (!TextUtils.isEmpty(mActivity.startTimeLocal!!.toString()))
                binding?.fromScheduleTime?.text =
                    DataUtil.getTime(mActivity.scheduledStartDateTimeLocal)
            else
                binding?.fromScheduleTime?.text =
                    requireActivity().getString(R.string.general_label_absent_value)

            // The arrival date appears only when the scheduled start and end dates differ, for
            // example a 23:30 departure that lands at 01:15 the next day.
            if (!DataUtil.isSameDate(mActivity.scheduledStartDateTimeLocal, mActivity.scheduledEndDateTimeLocal)) {
                binding?.toScheduledDate?.visibility = View.VISIBLE
                binding?.toScheduledDate?.text =
                    DataUtil.getDateStringWithDateMonthYear(mActivity.scheduledEndDateTimeLocal)
            } else {
                binding?.toScheduledDate?.visibility = View.GONE
            }
            binding?.toScheduleTime?.text = DataUtil.getTime(mActivity.scheduledEndDateTimeLocal)


            // The cast to ActivityFly is made only when one of these two flags is true, and it
            // throws if the object is of another subtype.
            if (mActivity.isFlight || mActivity.isFlightTraining) {
                binding?.aircraftCode?.let {
                    it.text = String.format(
                        this.getString(R.string.activity_details_flight_aircraft_number),
                        (mActivity as ActivityFly).aircraftCode
                    )
                }
            }
            // Starts hidden; the showCheckInButton observer in onViewCreated can show it later.
            binding?.checkInBtnLayout?.root?.visibility = View.GONE
            // Each call of populateView adds one more observer for the flight time.
            this.viewModel.flightTimeString?.observe(viewLifecycleOwner, {
                binding?.flytime?.text = it
            })
            // The crew list button appears only when the leg sequence number is positive and the
            // flight is published, so 0 hides it.
            if (mActivity.flightKey.legSequenceNumber > 0 && !mActivity.isUnpublished) {
                binding?.viewCrewListButton?.visibility = View.VISIBLE
                binding?.viewCrewListButton?.setOnClickListener(
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(view: View) {
                            this@FlightDetailsFragmentDemo.viewModel.mAnalytics?.tagEvent(UXActionName.FLIGHT_DETAILS_CREW_LIST_CLICK.actionName)
                            // The cast throws if the fragment is no longer attached when the click
                            // arrives.
                            NavigationUtils.navigateToCrewOnFlightListActivity(activity as Activity)
                        }
                    }))
            } else {
                binding?.viewCrewListButton?.visibility = View.GONE
            }
        }

    }

    /**
     * Reads isFlightDetailsScreen, which onCreate set from the intent; only the details-screen
     * branch makes the schedule labels visible, and otherwise they keep their layout visibility.
     */
    fun setDetailsScreenElement() {
        /*Set Item Color in Detail screen*/
        if (viewModel.isFlightDetailsScreen) {
            binding?.fromScheduleLbl?.visibility = View.VISIBLE
            binding?.toScheduleLbl?.visibility = View.VISIBLE
            binding?.fromScheduleTime?.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.successGreen
                )
            )
            binding?.toScheduleTime?.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.successGreen
                )
            )
        } else {
            binding?.fromScheduleTime?.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.mainBodyText
                )
            )
            binding?.toScheduleTime?.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.mainBodyText
                )
            )
        }
    }

    fun showActualBlock() {

        // showActualBlock is read once here and not observed, so later changes to it do not show
        // or hide the block.
        if (this.viewModel.showActualBlock) {
            binding?.actualBlock?.visibility = View.VISIBLE
            val activity: ActivityBase? = this.viewModel?.flightSchedule

            if (activity != null) {
                // The actual row uses startTimeLocal and endTimeLocal, whereas the scheduled row
                // uses the scheduled date-times.
                binding?.fromactualtime?.text = DataUtil.getTime(activity.startTimeLocal)
                binding?.toactualtime?.text = DataUtil.getTime(activity.endTimeLocal)
            }

            val viewmodel = viewModel
            var fromEstimated: Boolean? = null
            var toEstimated: Boolean? = null
            // Two observers watch the same pair: this one labels the departure time from its first
            // element, and the next labels the arrival time from its second; each emission updates
            // both labels. The !! throws if the LiveData is null.
            viewmodel?.estimatedTimeFromAndTo!!.observe(viewLifecycleOwner, {
                fromEstimated = it.first
                fromEstimated?.let {
                    if (it) {
                        binding?.fromactual!!.text = this.getString(R.string.general_label_estimated)
                    } else {
                        binding?.fromactual!!.text = this.getString(R.string.general_label_actual)
                    }
                }
            })

            viewmodel?.estimatedTimeFromAndTo!!.observe(viewLifecycleOwner, {
                toEstimated = it.second
                toEstimated?.let {
                    if (it) {
                        binding?.toactual!!.text = this.getString(R.string.general_label_estimated)
                    } else {
                        binding?.toactual!!.text = this.getString(R.string.general_label_actual)
                    }
                }
            })

        } else
            binding?.actualBlock?.visibility = View.GONE
    }

    /**
     * Each call registers four new observers, one each for departure terminal, departure gate,
     * arrival terminal and arrival gate.
     */
    fun showGateData() {
        val mViewModel = viewModel
        if (mViewModel != null) {
            mViewModel.departureTerminal.observe(viewLifecycleOwner, {
                binding?.startterminal?.text = it
            })
            mViewModel.departureGate.observe(viewLifecycleOwner, {
                binding?.fromgatenum?.text = it
            })
            mViewModel.arrivalTerminal.observe(viewLifecycleOwner, {
                binding?.endterminal?.text = it
            })
            mViewModel.arrivalGate.observe(viewLifecycleOwner, {
                binding?.togatenum?.text = it
            })
        }

    }

    fun showEmptyGateData() {
        // Single dashes stand in for terminals and double dashes for gate numbers.
        binding?.startterminal?.text = "-"
        binding?.fromgatenum?.text = "--"
        binding?.endterminal?.text = "-"
        binding?.togatenum?.text = "--"
        handleNetworkError()
    }

    /**
     * Looks up errLayout in the host activity; only the second element of the pair is read, and
     * nothing happens when it is false.
     */
    fun handleNetworkError() {
        this.viewModel.emptyGateDate?.observe(viewLifecycleOwner, {
            // This observer only shows the error layout; hideErrorLayout hides it again.
            val isEmptyGateData = it.second
            if (isEmptyGateData) {
                requireActivity().findViewById<View>(R.id.errLayout)?.visibility = View.VISIBLE
            }
        })
    }


    fun setUpTrainingLink() {
        // A true value shows the link and sets its click listener to open flight training; false
        // hides it.
        this.viewModel.isFlightTraining?.observe(viewLifecycleOwner, {
            if (it) {
                binding?.link?.visibility = View.VISIBLE
                binding?.link?.setOnClickListener(
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(view: View) {
                            NavigationUtils.navigateToFlightTrainingActivity(activity as Activity)
                        }
                    })
                )
            } else {
                binding?.link?.visibility = View.GONE
            }
        })

    }

    fun setUpFlightDetailAdditionalText() {
        // The cancelled label simply follows the boolean value.
        this.viewModel.canceledLabel?.observe(viewLifecycleOwner, { value ->
            if (value) {
                binding?.canceledLabel?.visibility = View.VISIBLE
            } else {
                binding?.canceledLabel?.visibility = View.GONE
            }
        })

        this.viewModel.flightDetailsAdditionalTextData?.observe(viewLifecycleOwner, {
            // The first element is the visibility flag and the second the message text.
            val visibility = it.first
            if (visibility) {

                binding?.messageLayout?.visibility = View.VISIBLE
                binding?.message?.text = it.second
            } else {
                binding?.messageLayout?.visibility = View.GONE
            }
        })
    }

    /**
     * errorMessage is not shown; the activity null check keeps requireActivity from throwing after
     * the fragment is detached.
     */
    override fun handleError(errorMessage: String, isErrorLayout: Boolean) {
        if (isErrorLayout && activity != null) {
            val errorLayout = requireActivity().findViewById<View>(R.id.errLayout)
            errorLayout?.visibility = View.VISIBLE
        }
    }


    override fun hideErrorLayout() {
        // Neither the activity nor the view is null-checked here, so the call throws if the
        // fragment is detached or errLayout is absent.
        requireActivity().findViewById<View>(R.id.errLayout).visibility = View.GONE
    }

    override fun doLogin() {
        // Login is handed to the base fragment's doSilentLogin.
        doSilentLogin()
    }

    /**
     * Each designator line is shown only when its string is non-empty; TextUtils.isEmpty is true
     * for both null and "", so either one hides the line.
     */
    fun showDDCandFDC() {
        viewModel.getDDC()?.observe(viewLifecycleOwner, {
            if (!TextUtils.isEmpty(it)) {
                binding?.dutyDesignatorsCodes?.visibility = View.VISIBLE
                binding?.dutyDesignatorsCodes?.text = it
            } else {
                binding?.dutyDesignatorsCodes?.visibility = View.GONE
            }
        })

        viewModel.getFDC()?.observe(viewLifecycleOwner, {
            if (!TextUtils.isEmpty(it)) {
                binding?.flightDesignatorCodes?.visibility = View.VISIBLE
                binding?.flightDesignatorCodes?.text = it
            } else {
                binding?.flightDesignatorCodes?.visibility = View.GONE
            }
        })
    }

    /**
     * Throws if the host activity is null or not a DetailsActivity; updateChatBadge below makes
     * the same cast.
     */
    override fun showChatPopup(text: String) {
        (activity as DetailsActivity).showChatPopup(text)
    }

    override fun updateChatBadge() {
        (activity as DetailsActivity).updateChatBadge()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so the binding is
        // dropped here to avoid holding on to destroyed views.
        binding = null
        view = null
    }
}
