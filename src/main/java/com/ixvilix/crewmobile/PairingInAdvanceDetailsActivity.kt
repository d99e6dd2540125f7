/*
 * Shows the flights of one pairing passed in through the intent and lets the user submit a request
 * for it. onCreate builds the layout, fills the date label and wires three view model streams: the
 * detail list feeds the recycler adapter, a server error turns the shared progress dialog into a
 * failure state, and a successful request shows a confirmation and then closes the screen.
 * requestClicked reads the config and criteria extras, hands them to the view model and shows the
 * requesting state. The view model is released in onDestroy.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PAIConfig
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.SearchCriteria
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.databinding.ActivityPaiDetailsBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.PAIDetailsViewModel
import com.ixvilix.crewmobile.ui.components.adapters.FlightListRecyclerViewAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.PAIProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.FailedRequestListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PairingInAdvanceDetailsActivity : BaseBottomFeatureBarActivity(),
    ActivityHeaderInterface,
    FailedRequestListener {

    /**
     * Supplied by Koin and scoped to this activity.
     */
    private val viewModel by viewModel<PAIDetailsViewModel>()

    /**
     * One dialog is reused for the requesting, success and failure states. It is created in initUI
     * before any observer is registered, and the non-null assertions below rely on that order.
     */
    private var paiRequestProgressDialog: PAIProgressDialog? = null

    private var errorBinding: NetworkErrorLayoutBinding? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var binding: ActivityPaiDetailsBinding? = null
    private var list: RecyclerView? = null

    private var paiListAdapter: FlightListRecyclerViewAdapter? = null
    private var pairingDate: SparkFontTextView? = null
    private var requestBtn: SparkFontTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        initUI()
    }

    /**
     * Runs after setTheme so the layout inflates with the chosen theme.
     */
    private fun initUI() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pai_details)
        headerBinding = binding?.headerPaiDetails
        headerBinding?.setActivityHeader(this)
        binding?.viewWrapper = this

        initBottomSheet()

        paiRequestProgressDialog =
            PAIProgressDialog(this, this)
        paiRequestProgressDialog!!.initDialog("")

        errorMessageLayout = binding?.errLayout?.root as RelativeLayout

        errorBinding?.cancel?.setOnClickListener { hideErrorLayout() }
        binding?.errLayout?.cancel?.setOnClickListener { hideErrorLayout() }

        list = binding?.pairingsRV
        pairingDate = binding?.pairingDate
        requestBtn = binding?.requestBtn

        if (intent.hasExtra("EXTRA_PAIRING_DETAILS")) {
            val pairingDetails =
                intent.getParcelableExtra<PairingDetails>("EXTRA_PAIRING_DETAILS")
            if (pairingDetails != null) {
                // The list built from this pairing comes back asynchronously through detailsList,
                // which is observed below.
                viewModel?.prepareDataForList(pairingDetails)

                // The label depends on the duration. One day shows a single date, more than one
                // shows a range, and zero or a negative value leaves it empty. For example,
                // durationInDays 3 gives the range from startDateTimeLoc to endDateTimeLoc.
                val str = if (pairingDetails.durationInDays == 1) {
                    DataUtil.getDateStringWithDateMonthYear(pairingDetails.startDateTimeLoc)
                } else if (pairingDetails.durationInDays > 1) {
                    UiUtil.getDatesRangeInCorrectForm(
                        this,
                        pairingDetails.startDateTimeLoc,
                        pairingDetails.endDateTimeLoc
                    )
                } else
                    ""

                pairingDate?.text = str
            }
        }

        // requestClicked reads this extra, so the button is offered only when the extra is
        // present.
        if (!intent.hasExtra("EXTRA_SEARCH_CRITERIA")) requestBtn?.visibility = View.GONE

        // On failure the same dialog switches to its failed state and shows the server's error.
        viewModel?.serverError?.observe(this, Observer { serverError ->
            paiRequestProgressDialog!!.changeDialogOnRequestFailed("Request unsuccessful", serverError)
            paiRequestProgressDialog!!.show()
        }
        )

        // The delivered list is cast to ArrayList before it is handed to the adapter.
        viewModel?.detailsList?.observe(this, Observer { data ->
            setListAdapter(data as ArrayList<ActivityBase>)
        }
        )

        viewModel?.requestedSuccessfully?.observe(this,
            Observer {
                paiRequestProgressDialog!!.changeDialogOnRequestSuccess("Request is submitted")
                paiRequestProgressDialog!!.show()

                // Leave the success message up for a moment before closing the screen
                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel?.sendEventToRefreshRequest()
                    finish()
                }, 1000)
            }
        )
    }

    /**
     * The adapter and layout manager are created only on the first delivery. Later deliveries
     * replace the events on the existing adapter instead of building a new one.
     */
    private fun setListAdapter(eventsArray: ArrayList<ActivityBase>) {
        if (paiListAdapter == null) {
            paiListAdapter =
                FlightListRecyclerViewAdapter(
                    this,
                    true
                )
            paiListAdapter?.setEvents(
                eventsArray,
            )

            list?.layoutManager = LinearLayoutManager(this)
            list?.adapter = paiListAdapter
        } else {
            paiListAdapter?.setEvents(eventsArray)
        }
    }

    fun requestClicked() {
        // Either extra may be null here, and it is passed to the view model as it is.
        val paiConfig = intent.getParcelableExtra<PAIConfig>("EXTRA_PAI_CONFIG")
        val searchCriteria = intent.getParcelableExtra<SearchCriteria>("EXTRA_SEARCH_CRITERIA")

        viewModel?.requestClicked(paiConfig, searchCriteria)

        paiRequestProgressDialog?.refreshDialogView("Requesting...")
        paiRequestProgressDialog?.show()
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        return this.getString(R.string.pia_details_header)
    }

    /**
     * Intentionally empty, so choosing try again from the failure dialog triggers no action here.
     */
    override fun tryAgain() {

    }

    override fun tryOtherOption() {
        // Asks the view model to open the search options, then closes this screen.
        viewModel?.sendEventToOpenSearchOptions()
        finish()
    }

    override fun <T : BiddingProgressDialog> closeDialog(dialog: T) {
        // Uses the default implementation from FailedRequestListener.
        super<FailedRequestListener>.closeDialog(dialog)
    }

    override fun onDestroy() {
        // Releases the view model before the base class tears down the activity.
        viewModel?.destroyViewModel()
        super.onDestroy()
    }
}
