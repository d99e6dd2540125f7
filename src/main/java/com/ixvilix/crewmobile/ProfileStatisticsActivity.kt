/*
 * Runs the crew statistics screen: it observes a Koin-injected view model and copies each LiveData
 * value into a private field on the activity. The data-bound layout reads those fields through the
 * public getters, reaching them through viewWrapper. Reassigning viewWrapper and viewModel after
 * an update makes the binding re-read the getters. The statistics list goes into a RecyclerView
 * adapter that is built once and refilled after that. Chat events from the view model show a popup
 * and refresh the badge, and a companion binding adapter sets the horizontal bias of a text view.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvilix.crewmobile.data.model.statistics.CrewAggregateList
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.databinding.ContentProfileStatisticsBinding
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.ProfileStatisticsViewModel
import com.ixvilix.crewmobile.ui.components.adapters.ProfileStatisticsAdapter
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileStatisticsActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface {

    private val viewModel: ProfileStatisticsViewModel by viewModel()
    private var binding : ContentProfileStatisticsBinding? = null
    private var crewCanSeeStatistics : Boolean = false
    private var statisticsAdapter: ProfileStatisticsAdapter? = null
    private var emptyViewShouldBeShownWithText : Int? = null
    /**
     * The list is hidden whenever the view model has supplied an empty-view text resource, and
     * shown when that value is null.
     */
    val statisticsListVisibility: Int get() = if(emptyViewShouldBeShownWithText != null) View.GONE else View.VISIBLE
    private var currentRosterControlsVisibility : Int? = null
    /**
     * Until the view model delivers a visibility, the roster controls stay GONE.
     */
    val additionalControlsVisibility: Int get() = currentRosterControlsVisibility ?: View.GONE
    private var datesRange : String? = null
    private var currentRosterControlsDataMap = hashMapOf<String,String>()
    /**
     * Fills the resource's format string with the days-left amount and its ending, both taken from
     * the roster controls map.
     */
    val leftDaysText: String get() = String.format(getString(R.string.leave_manager_amount_days),
            currentRosterControlsDataMap["daysLeftString"], currentRosterControlsDataMap["daysLeftEnding"])
    val currentDayText: String get() = currentRosterControlsDataMap["currentDate"] ?: ""
    val startDayText : String get() = currentRosterControlsDataMap["startDate"] ?: ""
    val endDayText: String get() = currentRosterControlsDataMap["endDate"] ?: ""
    /**
     * Defaults to 180 when the key is absent. A non-numeric value makes toInt throw
     * NumberFormatException.
     */
    val progressSeekBar: Int get() = currentRosterControlsDataMap["currentSeekBarDay"]?.toInt() ?: 180
    val maxSeekBar: Int get() = currentRosterControlsDataMap["maxSeekBarDay"]?.toInt() ?: 365
    val datesRangeText : String get() = datesRange ?: ""
    /**
     * Integer division truncates the position to two decimals before it becomes a fraction. For
     * example, 180 of 365 gives 18000/365 = 49, and 49/100 = 0.49.
     */
    val currentDayPosition: Float get() = (progressSeekBar*100/maxSeekBar).toFloat()/100
    /**
     * Reads the same keys as progressSeekBar and maxSeekBar but falls back to 15 and 0 instead of
     * 180 and 365.
     */
    val seekBarProgress: Int get() = currentRosterControlsDataMap["currentSeekBarDay"]?.toInt() ?: 15
    val maxSeekBarProgress: Int get() = currentRosterControlsDataMap["maxSeekBarDay"]?.toInt() ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        binding = DataBindingUtil.setContentView(this, R.layout.content_profile_statistics)
        binding?.viewWrapper = this
        binding?.viewModel = viewModel
        // Registers the view model as a lifecycle observer so it receives this activity's
        // lifecycle callbacks.
        viewModel?.let { lifecycle.addObserver(it) }

        viewModel?.datesRange?.observe(this, Observer {
            datesRange = it
        })

        viewModel?.crewCanSeeStatistics?.observe(this, Observer {
            crewCanSeeStatistics = it
        })

        // The binding variables are reassigned so the layout re-evaluates statisticsListVisibility
        // and the other getters.
        viewModel?.statisticsDataList?.observe(this, Observer {
            binding?.viewWrapper = this
            binding?.viewModel = viewModel
            setListAdapter(it)
        })

        viewModel?.emptyViewShouldBeShownWithText?.observe(this, Observer {
            emptyViewShouldBeShownWithText = it
            // The observed value is a string resource id, so the empty-view text only changes when
            // that id is non-null.
            it?.let { numberOfText -> binding?.emptyLayout?.emptyView?.text = getString(numberOfText)}
            binding?.viewWrapper = this
            binding?.viewModel = viewModel
        })

        viewModel?.currentRosterControlsDataMap?.observe(this, Observer {
            currentRosterControlsDataMap = it
            // The listener is re-applied on every map update as well as in initUI.
            binding?.seekBar?.setOnTouchListener { _, _ -> true } //this is needed to disabling touch on seek bar
        })

        viewModel?.currentRosterControlsVisibility?.observe(this, Observer {
            currentRosterControlsVisibility = it
        })

        viewModel?.chatMsg?.observe(this, Observer { handleChatPopup(it) })
        initUI()
    }

    private fun setListAdapter(listData: ArrayList<CrewAggregateList>) {
        // The adapter is created only for the first list; later lists go through resetData so the
        // RecyclerView keeps the same adapter.
        if(statisticsAdapter == null){
            statisticsAdapter = ProfileStatisticsAdapter(listData)
            val layoutManager = LinearLayoutManager(this)
            binding?.rvStatistics?.apply { setLayoutManager(layoutManager) }
            binding?.rvStatistics?.apply { setAdapter(statisticsAdapter) }
            binding?.rvStatistics?.visibility = View.VISIBLE

        } else{
            statisticsAdapter?.resetData(listData)
        }
    }

    private fun initUI() {
        binding?.headerProfileStatistics?.activityHeader = this
        runBackArrowAnimation()
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout
        binding?.featureBar?.viewWrapper = this
        initBottomSheet(binding?.featureBar)
        mAnalytics?.tagEvent(UXActionName.STATISTICS_SCREEN_OPENED.actionName)
        binding?.seekBar?.setOnTouchListener { _, _ -> true } //this is needed to disabling touch on seek bar
    }

    /**
     * A null type skips the popup but still clears the sticky chat event and updates the badge. An
     * unrecognised type shows a popup with an empty message.
     */
    private fun handleChatPopup(chatEventType: String?) {
        chatEventType?.let {
            val message = when (it) {
                "new_chat" -> getString(R.string.chat_invitation_to_chat)
                "regular_message" -> getString(R.string.chat_direct_message_from)
                else -> ""
            }
            showChatPopup(message)
        }
        removeStickyEvent(ChatMessageReceivedEvent::class.java)
        updateChatBadge()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        // A server-provided custom label takes precedence, and the bundled string resource is used
        // when none is available.
        return CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.statistics) ?: getString(R.string.profile_statistics_header)
    }

    companion object {
        @JvmStatic
        @BindingAdapter("layout_constraintHorizontal_bias")
        fun setLayoutConstraintHorizontalBias(textView: SparkFontTextView, horizontalBias: Float) {
            // The cast requires the text view to sit in a ConstraintLayout. Assigning the params
            // back makes the view apply the new bias.
            val params = textView.layoutParams as ConstraintLayout.LayoutParams
            params.horizontalBias = horizontalBias
            textView.layoutParams = params
        }
    }

}
