/*
 * Shows the crew member's pairing-in-advance requests in a pull-to-refresh list, with an empty
 * view, an error layout and a plus button for adding a request. initUI inflates the binding and
 * wires the view model observers. A swipe or a sticky RefreshPAIRequestsEvent clears the adapter
 * and calls getConfig, and the request or error observer then stops the spinner. The activity is
 * on the event bus only between onResume and onPause, so the refresh event is handled only while
 * it is in the foreground.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingRequests
import com.ixvilix.crewmobile.databinding.ActivityPaiRequestsBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.RefreshPAIRequestsEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.PAIRequestsViewModel
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.PAIRequestsListAdapter
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

class PairingInAdvanceRequestsActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface {
    private val viewModel: PAIRequestsViewModel by viewModel()

    private var binding: ActivityPaiRequestsBinding? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null

    private var paiListAdapter: PAIRequestsListAdapter? = null
    private var swipeToRefresh: SwipeRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()
        initUI()
    }

    override fun onResume() {
        super.onResume()

        // The isRegistered check keeps a second register call from being made, which EventBus
        // rejects. Registering also delivers any sticky event that was posted while the activity
        // was paused.
        if (!CrewMobileApplication.application.eventBus.isRegistered(this)) {
            CrewMobileApplication.application.eventBus.register(this)
        }
    }

    override fun onPause() {
        super.onPause()

        if (CrewMobileApplication.application.eventBus.isRegistered(this)) {
            CrewMobileApplication.application.eventBus.unregister(this)
        }
    }

    private fun initUI() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pai_requests)
        headerBinding = binding?.headerPaiRequests
        headerBinding?.activityHeader = this

        initBottomSheet()
        swipeToRefresh = binding?.swipeToRefreshLayout
        swipeToRefresh?.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this@PairingInAdvanceRequestsActivity, R.color.appBackground))
        swipeToRefresh?.setColorSchemeColors(ContextCompat.getColor(this@PairingInAdvanceRequestsActivity, R.color.subHeadlines))
        // The adapter is cleared before reloading, so old rows are not shown while the new list
        // loads.
        swipeToRefresh?.setOnRefreshListener {
            paiListAdapter?.clear()
            viewModel.getConfig()
        }

        // The cast and the !! below throw unless the error layout's root is a RelativeLayout that
        // holds a SparkFontTextView with id errormsg.
        errorMessageLayout = binding?.errLayout?.root as RelativeLayout
        error = errorMessageLayout?.findViewById<SparkFontTextView>(R.id.errormsg)!!
        binding?.errLayout?.cancel?.setOnClickListener { hideErrorLayout() }
        errorBinding?.cancel?.setOnClickListener { hideErrorLayout() }

        // A null error only stops the spinner. A non-null error also passes its message and
        // network flag to handleError.
        viewModel.serverError.observe(this, Observer() { error: CrewMobileServerError? ->
            error?.let { handleError(it.errorMessage, it.isNetworkRelated) }
            swipeToRefresh?.isRefreshing = false
        })

        viewModel.paiRequests.observe(this, Observer<ArrayList<PairingRequests>> {
            swipeToRefresh?.isRefreshing = false
            // A null list throws here. An empty list hides the RecyclerView but leaves the
            // adapter's earlier rows in place, and they return when the next non-empty list
            // arrives.
            if (!it!!.isEmpty()) {
                binding?.pairingsRequestsRV?.visibility = View.VISIBLE
                binding?.emptyView?.root?.visibility = View.GONE
                setListAdapter(it)
            } else {
                binding?.pairingsRequestsRV?.visibility = View.GONE
                binding?.emptyView?.root?.visibility = View.VISIBLE
            }
        })

        viewModel.setAddNewPAIAvailability.observe(this, Observer {
            binding?.plusButton?.visibility = if (it) View.VISIBLE else View.GONE
        })

        // If paiConfigValue is still null, the tap does nothing.
        binding?.plusButton?.setOnClickListener(SingleClickListener {
            viewModel.paiConfigValue?.let {
                NavigationUtils.navigateToPAISearch(this, it)
            }
        })

        // The spinner shows before any result arrives and stays until one of the observers above
        // turns it off.
        swipeToRefresh?.isRefreshing = true
    }

    private fun setListAdapter(it: ArrayList<PairingRequests>) {
        // The first list builds the adapter and attaches it to the RecyclerView. The early return
        // skips refreshData, because the adapter was just built from that same list. Later lists
        // go through refreshData.
        paiListAdapter ?: run {
            paiListAdapter = PAIRequestsListAdapter(this, it)
            paiListAdapter?.frManager = supportFragmentManager
            binding?.pairingsRequestsRV?.layoutManager = LinearLayoutManager(this)
            binding?.pairingsRequestsRV?.adapter = paiListAdapter
            return  // ensure that following code is NOT executed
        }
        paiListAdapter?.refreshData(it)
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        return getString(R.string.pairing_in_advance_header_label)
    }

    override fun onDestroy() {
        // The view model is torn down before the superclass finishes destroying the activity.
        viewModel.destroyViewModel()
        super.onDestroy()
    }

    /**
     * sticky = true means a refresh posted while this activity was not registered is still
     * delivered when onResume registers it.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: RefreshPAIRequestsEvent) {
        swipeToRefresh?.isRefreshing = true
        paiListAdapter?.clear()
        viewModel.getConfig()

        // The sticky event is removed after handling. Otherwise every later onResume would receive
        // it again and reload the list again.
        removeStickyEvent(RefreshPAIRequestsEvent::class.java)
    }
}
