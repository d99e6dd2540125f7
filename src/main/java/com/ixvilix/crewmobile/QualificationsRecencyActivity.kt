/*
 * Shows three recency lists for crew (take-offs, landings and airports), each fed by its own
 * LiveData from a Koin-injected view model. Every observer stores the list size in a counter,
 * invalidates the data binding so the visibility getters are read again, then attaches a new
 * DashboardRecencyListAdapter to the matching RecyclerView. The getters reach the binding through
 * its viewWrapper variable, which the airports observer sets to this activity. Chat notices from
 * the view model show a popup, clear the sticky chat event and refresh the badge.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvilix.crewmobile.data.model.profile.CrewRecencyOccurrencesHolder
import com.ixvilix.crewmobile.databinding.ActivityQualificaionsRecencyBinding
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.QualificationsRecencyViewModel
import com.ixvilix.crewmobile.ui.components.adapters.DashboardRecencyListAdapter
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class QualificationsRecencyActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface {

    private var binding: ActivityQualificaionsRecencyBinding? = null

    val viewModel: QualificationsRecencyViewModel by viewModel()

    /**
     * Sizes of the most recently received lists. They stay 0 until the first emission, so each
     * empty view starts visible and each list starts gone.
     */
    private var takeOffsSize = 0
    private var landingsSize = 0
    private var airportsSize = 0

    val emptyViewTakeOffsText: String
        get() = getString(R.string.qualifications_recency_no_takeoffs)

    val emptyViewLandingsText: String
        get() = getString(R.string.qualifications_recency_no_landings)

    val emptyViewAirportsText: String
        get() = getString(R.string.qualifications_recency_no_airports)

    /**
     * Example: takeOffsSize 3 gives GONE here and VISIBLE from takeOffsListVisibility, while 0
     * gives the reverse. Each list getter is the exact inverse of its empty-view getter.
     */
    val emptyViewTakeOffsVisibility: Int
        get() = if (takeOffsSize > 0) View.GONE else View.VISIBLE

    val emptyViewLandingsVisibility: Int
        get() = if (landingsSize > 0) View.GONE else View.VISIBLE

    val emptyViewAirportsVisibility: Int
        get() = if (airportsSize > 0) View.GONE else View.VISIBLE

    val takeOffsListVisibility: Int
        get() = if (takeOffsSize > 0) View.VISIBLE else View.GONE

    val landingsListVisibility: Int
        get() = if (landingsSize > 0) View.VISIBLE else View.GONE

    val airportsListVisibility: Int
        get() = if (airportsSize > 0) View.VISIBLE else View.GONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()

        // The binding has to exist before the observers below are registered, because they write
        // into it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qualificaions_recency)

        // Adds the view model as an observer of this activity's lifecycle, so it receives the
        // activity's lifecycle callbacks.
        viewModel?.let { lifecycle.addObserver(it) }

        viewModel?.takeOffs?.observe(this, Observer<List<CrewRecencyOccurrencesHolder>> { crewRecencyOccurrencesHolders ->
            takeOffsSize = crewRecencyOccurrencesHolders.size
            // The size counters are plain fields that the binding cannot observe, so invalidateAll
            // forces every binding expression to re-evaluate and pick up the new size.
            binding?.invalidateAll()
            setTakeOffsListAdapter(crewRecencyOccurrencesHolders)
        })

        viewModel?.landings?.observe(this, Observer<List<CrewRecencyOccurrencesHolder>> { crewRecencyOccurrencesHolders ->
            landingsSize = crewRecencyOccurrencesHolders.size
            binding?.invalidateAll()
            setLandingsListAdapter(crewRecencyOccurrencesHolders)
        })

        viewModel?.airports?.observe(this, Observer<List<CrewRecencyOccurrencesHolder>> { crewRecencyOccurrencesHolders ->
            airportsSize = crewRecencyOccurrencesHolders.size
            // The binding's viewWrapper is assigned only on the first airports emission and left
            // unchanged after that.
            if (binding?.viewWrapper == null) {
                binding?.viewWrapper = this
            }
            binding?.invalidateAll()
            setAirportsListAdapter(crewRecencyOccurrencesHolders)
        })

        viewModel?.chatMsg?.observe(this, Observer { msg ->
            handleChatPopup(msg)
        })

        initUI()
    }

    /**
     * "regular_message" and "new_chat" map to localized texts, and any other string shows the
     * popup with empty text. A null message skips the popup, but the sticky-event removal and the
     * badge update still run.
     */
    private fun handleChatPopup(msg: String?) {
        var popupText = ""
        msg?.let { message ->
            popupText = when (message) {
                "regular_message" -> getString(R.string.chat_direct_message_from)
                "new_chat" -> getString(R.string.chat_invitation_to_chat)
                else -> ""
            }
            showChatPopup(popupText)
        }
        removeStickyEvent(ChatMessageReceivedEvent::class.java)
        updateChatBadge()
    }

    /**
     * Each emission builds a new adapter and layout manager rather than updating the existing
     * ones. The same applies to the landings and airports lists.
     */
    private fun setTakeOffsListAdapter(userPreferenceList: List<CrewRecencyOccurrencesHolder>) {
        val crewRecencyOccurrencesHolderListAdapter = DashboardRecencyListAdapter(this, userPreferenceList)
        binding?.takeOffsList?.layoutManager = LinearLayoutManager(this)
        binding?.takeOffsList?.adapter = crewRecencyOccurrencesHolderListAdapter
    }

    private fun setLandingsListAdapter(userPreferenceList: List<CrewRecencyOccurrencesHolder>) {
        val crewRecencyOccurrencesHolderListAdapter = DashboardRecencyListAdapter(this, userPreferenceList)
        binding?.landingsList?.layoutManager = LinearLayoutManager(this)
        binding?.landingsList?.adapter = crewRecencyOccurrencesHolderListAdapter
    }

    private fun setAirportsListAdapter(userPreferenceList: List<CrewRecencyOccurrencesHolder>) {
        val crewRecencyOccurrencesHolderListAdapter = DashboardRecencyListAdapter(this, userPreferenceList)
        binding?.airportsList?.layoutManager = LinearLayoutManager(this)
        binding?.airportsList?.adapter = crewRecencyOccurrencesHolderListAdapter
    }

    override val header: String get() = getString(R.string.qualifications_recency_label)

    override fun backArrowClicked() {
        finish()
    }

    /**
     * Runs after the observers are registered. The header reads its title from the header property
     * of this activity, and the feature bar gets this activity as its viewWrapper before
     * initBottomSheet is called.
     */
    protected fun initUI() {
        binding?.headerQualificationsRecency?.activityHeader = this
        runBackArrowAnimation()

        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        binding?.featureBar?.viewWrapper = this
        initBottomSheet(binding?.featureBar)
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


}
