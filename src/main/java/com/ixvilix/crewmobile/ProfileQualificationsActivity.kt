/*
 * Shows the crew member's qualifications in a list fed by ProfileQualificationsViewModel,
 * alongside the chat popup and bottom feature bar. onCreate sets up the data binding, adds the
 * view model as a lifecycle observer and subscribes to its permission flag, qualification list and
 * chat message data. Every qualification emission stores the count, passes the activity to the
 * binding again and replaces the list adapter. The empty-view and list getters read the permission
 * flag together with that count, so only one of the two is shown at a time.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvilix.crewmobile.data.model.profile.ProfileQualification
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.databinding.ContentProfileQualificationsBinding
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.ProfileQualificationsViewModel
import com.ixvilix.crewmobile.ui.components.adapters.ProfileQualificationListAdapter
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileQualificationsActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface {

    /**
     * Resolved lazily through Koin; onCreate registers it as a lifecycle observer.
     */
    val viewModel: ProfileQualificationsViewModel by viewModel()
    private var binding: ContentProfileQualificationsBinding? = null
    /**
     * False until the view model emits, which makes the empty view show the disabled-by-admin text
     * meanwhile.
     */
    private var canSeeQualifications = false
    private var qualificationsSize = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()
        // Has to precede the observers and initUI, since they all use binding.
        binding = DataBindingUtil.setContentView(this, R.layout.content_profile_qualifications)
        viewModel.let { lifecycle.addObserver(it) }

        viewModel.crewCanSeeQualifications?.observe(this) {
            canSeeQualifications = it
        }
        viewModel.qualifications?.observe(this) {
            qualificationsSize = it.size
            // Runs after qualificationsSize is updated so binding reads through the visibility
            // getters use the current count.
            binding?.setViewWrapper(this)
            setListAdapter(it)
        }
        viewModel.chatMsg?.observe(this) {
            handleChatPopup(it)
        }

        initUI()
    }

    private fun handleChatPopup(value: String?) {
        // With a null value no popup appears, yet the sticky event is still removed and the badge
        // updated; an unmatched value shows the popup with empty sender text.
        value?.let {
            var senderText = ""

            when (value) {
                "new_chat" -> {
                    senderText = getString(R.string.chat_invitation_to_chat)
                }
                "regular_message" -> {
                    senderText = getString(R.string.chat_direct_message_from)
                }
            }

            showChatPopup(senderText)
        }

        removeStickyEvent(ChatMessageReceivedEvent::class.java)
        updateChatBadge()
    }

    private fun setListAdapter(qualifications: List<ProfileQualification>) {
        // A fresh adapter and layout manager are created on every emission.
        val adapter = ProfileQualificationListAdapter(this, qualifications)
        binding?.qualificationsList?.layoutManager = LinearLayoutManager(this)
        binding?.qualificationsList?.adapter = adapter
    }

    protected fun initUI() {
        binding?.headerProfileQualifications?.setActivityHeader(this)
        runBackArrowAnimation()
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout
        binding?.featureBar?.setViewWrapper(this)
        initBottomSheet(binding?.featureBar)
        mAnalytics?.tagEvent(UXActionName.QUALIFICATIONS_SCREEN_OPENED.actionName)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun backArrowClicked() {
        finish()
    }

    /**
     * Prefers the custom label from CustomMessagesParser and falls back to the bundled string.
     */
    override val header: String get() {
        return CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.qualifications)
                ?: getString(R.string.qualifications_label)
    }

    fun getEmptyViewText(): String {
        // When qualifications are disabled this admin message wins even if qualifications were
        // loaded.
        return if (!canSeeQualifications) {
            getString(R.string.qualifications_disabled_by_admin)
        } else {
            getString(R.string.qualifications_empty_message)
        }
    }

    fun getEmptyViewVisibility(): Int {
        // Example: canSeeQualifications false with 5 qualifications still gives VISIBLE here and
        // GONE for the list; only true with a count above 0 hides the empty view.
        return if (canSeeQualifications && qualificationsSize > 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun getQualificationsListVisibility(): Int {
        return if (canSeeQualifications && qualificationsSize > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
