/*
 * Shows the user's off-day requests in a pull-to-refresh list, lets them cancel one, and opens the
 * request form when the plus button is tapped. The view model drives the screen through LiveData:
 * the request list, server errors, cancel results and the add-button state each reach their own
 * handler here. A swipe, a successful cancel or a sticky RefreshOffDayRequestsEvent each call
 * refreshList to clear the screen, then getConfig on the view model. The id and version of the
 * last cancel attempt are kept so tryAgain can send the same cancel again.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.OffDayRequest
import com.ixvilix.crewmobile.databinding.ActivityOffdayRequestsBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.RefreshOffDayRequestsEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.OffDayRequestsViewModel
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.OffDayRequestsListAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.PAIProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.FailedRequestListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

class OffDayRequestsActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface, FailedRequestListener {

    private  var binding: ActivityOffdayRequestsBinding? = null
    private  var headerBinding: HeaderLayoutBinding? = null
    private  var errorBinding: NetworkErrorLayoutBinding? = null
    private val viewModel: OffDayRequestsViewModel by viewModel()
    private var offDayListAdapter: OffDayRequestsListAdapter? = null
    private  var swipeToRefresh: SwipeRefreshLayout? = null
    private  var offDayRequestProgressDialog: PAIProgressDialog? = null
    /**
     * Both stay -1 until the adapter reports a cancel tap; tryAgain only resends a cancel once
     * both are above -1.
     */
    private var cancelId = -1
    private var cancelVersion = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()

        initUI()
    }

    override fun onResume() {
        super.onResume()
        // The bus is registered only between onResume and onPause, so events reach onEvent only
        // while the screen is in the foreground.
        if (!CrewMobileApplication.application.eventBus.isRegistered(this))
            CrewMobileApplication.application.eventBus.register(this)
    }

    override fun onPause() {
        super.onPause()
        if (CrewMobileApplication.application.eventBus.isRegistered(this))
            CrewMobileApplication.application.eventBus.unregister(this)
    }

    private fun initUI(){
        binding  = DataBindingUtil.setContentView(this, R.layout.activity_offday_requests)
        headerBinding = binding?.headerOffDayRequests
        headerBinding?.activityHeader = this

        offDayRequestProgressDialog = PAIProgressDialog(this, this, false)
        // The dialog is created once here and reused for every cancel; cancelSucceeded and
        // cancelFailed use !! on it, so they depend on initUI having run first.
        offDayRequestProgressDialog!!.initDialog("")

        initBottomSheet()

        swipeToRefresh = binding?.swipeToRefreshLayout
        swipeToRefresh?.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.appBackground))
        swipeToRefresh?.setColorSchemeColors(ContextCompat.getColor(this, R.color.subHeadlines))
        // A pull resets the list and spinner first, then asks the view model for the config again.
        swipeToRefresh?.setOnRefreshListener {
            refreshList()
            viewModel.getConfig()
        }

        errorMessageLayout = binding?.errLayout?.root as RelativeLayout
        error = errorMessageLayout?.findViewById(R.id.errormsg) as SparkFontTextView
        binding?.errLayout?.cancel?.setOnClickListener {
            hideErrorLayout()
        }

        errorBinding?.cancel?.setOnClickListener {
            hideErrorLayout()
        }

        // Each LiveData gets one handler, tied to this activity's lifecycle so updates stop when
        // it is destroyed.
        viewModel.serverError.observe(this, Observer { initUI_serverError(it) })
        viewModel.cancelledSuccesfully.observe(this, Observer { cancelSucceeded(it) })
        viewModel.cancelError.observe(this, Observer { cancelFailed(it) })
        viewModel.offDayRequests.observe(this, Observer { offDayRequestsLoaded(it)  })
        viewModel.setAddNewRequestAvailability.observe(this, Observer { plusButtonAvailability(it) })

        binding?.plusButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                // Nothing happens on tap until the view model holds a config; with one loaded,
                // canSubmit chooses between opening the form and showing the quota message.
                viewModel.offDayConfig.value?.let {
                    if (it.canSubmit) {
                        NavigationUtils.navigateToDayOffRequestForm(this@OffDayRequestsActivity, it)
                    } else {
                        binding?.let { bndng ->
                            UiUtil.showSnackbarMessage(bndng.root, getString(R.string.offday_request_quota_met))
                        }
                    }
                }
            }
        }))
        // The spinner stays on from the first draw until offDayRequestsLoaded receives the first
        // list or a server error arrives.
        swipeToRefresh?.isRefreshing = true
    }

    /**
     * A null error only stops the spinner; a non-null one is passed to handleError with its
     * message and network flag.
     */
    private fun initUI_serverError(error: CrewMobileServerError?){
        swipeToRefresh?.isRefreshing = false
        error?.let{
            handleError(it.errorMessage, it.isNetworkRelated)
        }
    }

    private fun cancelSucceeded(success: String?){
        offDayRequestProgressDialog!!.changeDialogOnRequestSuccess(getString(R.string.offday_request_cancelled_successfully))
        offDayRequestProgressDialog!!.show()
        // Close progress dialog after 1 second
        Handler(Looper.getMainLooper()).postDelayed({
            cancelSucceededDelayed()
        },1000)
    }

    private fun cancelSucceededDelayed(){
        // The dialog is closed by clicking its own close icon, so it goes through the same path as
        // a user dismissal.
        offDayRequestProgressDialog?.closeIcon?.performClick()
        refreshList()
        viewModel.getConfig()
    }

    private fun cancelFailed(error: CrewMobileServerError){
        offDayRequestProgressDialog!!.changeDialogOnRequestFailed(getString(R.string.offday_request_cancelled_unsuccessfully),error)
        offDayRequestProgressDialog!!.show()
    }

    private fun offDayRequestsLoaded(offDaySubmitRequests: ArrayList<OffDayRequest>){
        swipeToRefresh?.isRefreshing = false
        // An empty list hides the RecyclerView and shows the empty view; a non-empty list does not
        // hide the empty view itself and relies on refreshList having hidden it before the reload.
        if(!offDaySubmitRequests.isNullOrEmpty()){
            binding?.offdayRequestsRV?.visibility = View.VISIBLE
            setListAdapter(offDaySubmitRequests)
        }
        else{
            binding?.offdayRequestsRV?.visibility = View.GONE
            binding?.emptyView?.root?.visibility = View.VISIBLE
        }
    }

    private fun plusButtonAvailability(value: Boolean){
        // The button is shown for either value, undoing the hide in refreshList; only its color
        // reflects availability, and the click handler still checks canSubmit on its own.
        binding?.plusButton?.visibility = View.VISIBLE
        if(value){
            binding?.plusButton?.setTextColor(ContextCompat.getColor(this, R.color.primaryActionBlue))
        }
        else{
            binding?.plusButton?.setTextColor(ContextCompat.getColor(this, R.color.chevronColor))
        }
    }
    private fun setListAdapter(requests: ArrayList<OffDayRequest>){

        // The adapter is built once, on the first non-empty list; later lists go through
        // refreshData on the same adapter.
        if(offDayListAdapter == null ){

            offDayListAdapter = OffDayRequestsListAdapter(this, requests)
            offDayListAdapter!!.frManager = this.supportFragmentManager
            offDayListAdapter!!.cancelListener = object : CancelListener {
                override fun cancelClicked(id: Int, version: Int) {
                    // Storing the id and version before the call lets tryAgain resend the same
                    // cancel after a failure.
                    cancelId = id
                    cancelVersion = version
                    this@OffDayRequestsActivity.cancelClicked()
                }
            }
            binding?.offdayRequestsRV?.layoutManager = LinearLayoutManager(this)
            binding?.offdayRequestsRV?.adapter = offDayListAdapter
        }
        else{
            offDayListAdapter!!.refreshData(requests)
        }
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        return getString(R.string.offday_header_label)
    }

    /**
     * Left empty; a failed cancel offers only tryAgain here.
     */
    override fun tryOtherOption() {

    }

    override fun tryAgain() {
        // For example, if cancelling request 12 at version 3 fails, this calls cancelRequest(12,
        // 3) again through cancelClicked.
        if(cancelId > -1 && cancelVersion > -1) cancelClicked()
    }

    private fun refreshList(){
        // The spinner stays on until offDayRequestsLoaded or a server error turns it off; the plus
        // button stays hidden until setAddNewRequestAvailability delivers a value.
        swipeToRefresh?.isRefreshing = true
        binding?.plusButton?.visibility = View.GONE
        binding?.emptyView?.root?.visibility = View.GONE
        offDayListAdapter?.clear()
    }

    private fun cancelClicked(){
        // The dialog is switched to its cancelling state before the request is sent, so it is
        // already showing when the success or failure handler updates it.
        offDayRequestProgressDialog?.refreshDialogView(getString(R.string.offday_reques_cancelling_label))
        offDayRequestProgressDialog?.show()
        viewModel.cancelRequest(cancelId, cancelVersion)

    }

    /**
     * Implemented inline in setListAdapter so the adapter can pass the tapped request's id and
     * version back to this activity.
     */
    interface CancelListener {
        fun cancelClicked(id: Int, version: Int)
    }

    override fun onDestroy() {
        // The view model is torn down before super.onDestroy runs.
        viewModel.destroyViewModel()
        super.onDestroy()
    }
    /**
     * Because the subscription is sticky, an event posted while this activity was paused is still
     * delivered when onResume registers it; removing the sticky event afterwards stops the same
     * refresh from repeating at the next registration.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: RefreshOffDayRequestsEvent) {
        refreshList()
        viewModel.getConfig()
        removeStickyEvent(RefreshOffDayRequestsEvent::class.java)
    }


}
