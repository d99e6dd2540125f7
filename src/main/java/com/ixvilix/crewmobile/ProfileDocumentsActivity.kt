/*
 * Shows the crew member's profile documents in a list fed by ProfileDocumentsViewModel, alongside
 * the chat popup and bottom feature bar. onCreate binds the layout, registers the view model as a
 * lifecycle observer and subscribes to its permission flag, document list and chat message data.
 * Each document emission records the count, hands the activity to the binding again and installs a
 * new adapter. The empty-view and list getters combine the permission flag with that count, so for
 * any state exactly one of the two is VISIBLE.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvilix.crewmobile.data.model.profile.ProfileDocument
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.databinding.ContentProfileDocumentsBinding
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.ProfileDocumentsViewModel
import com.ixvilix.crewmobile.ui.components.adapters.ProfileDocumentListAdapter
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileDocumentsActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface {

    /**
     * Resolved lazily through Koin and first touched in onCreate, where it is added as a lifecycle
     * observer.
     */
    val viewModel: ProfileDocumentsViewModel by viewModel()
    private var binding : ContentProfileDocumentsBinding? = null
    /**
     * Starts false, so until the view model reports otherwise the empty view shows the
     * disabled-by-admin text.
     */
    private var canSeeDocuments = false
    private var documentsSize = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()
        // Must come before the observers and initUI, which all reach the views through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.content_profile_documents)
        viewModel.let { lifecycle.addObserver(it) }

        viewModel.crewCanSeeDocuments?.observe(this) { canSeeDocuments = it }
        viewModel.documents?.observe(this) {
            documentsSize = it.size
            // Set again after documentsSize changes, so anything the binding reads through the
            // visibility getters sees the new count.
            binding?.setViewWrapper(this)
            setListAdapter(it)
        }
        viewModel.chatMsg?.observe(this) {
            handleChatPopup(it)
        }

        initUI()
    }

    private fun handleChatPopup(value: String?) {
        // A null value shows no popup but still clears the sticky event and refreshes the badge; a
        // value other than the two below shows the popup with empty sender text.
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

    private fun setListAdapter(documents: List<ProfileDocument>) {
        // Each emission builds a new adapter and layout manager instead of updating the existing
        // ones.
        val adapter =  ProfileDocumentListAdapter(this, documents)
        binding?.documentList?.layoutManager = LinearLayoutManager(this)
        binding?.documentList?.adapter = adapter
    }

    protected fun initUI() {
        binding?.headerProfileDocuments?.setActivityHeader(this)
        runBackArrowAnimation()
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout
        binding?.featureBar?.setViewWrapper(this)
        initBottomSheet(binding?.featureBar)
        mAnalytics?.tagEvent(UXActionName.DOCUMENTS_SCREEN_OPENED.actionName)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun backArrowClicked() {
        finish()
    }

    /**
     * Uses the custom label when CustomMessagesParser has one, otherwise the bundled string.
     */
    override val header: String get() {
        return CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.documents)
                ?: getString(R.string.documents_label)
    }

    fun getEmptyViewText(): String {
        // Permission wins: when documents are disabled the admin message is used even if documents
        // were loaded.
        return if (!canSeeDocuments) {
            getString(R.string.documents_disabled_by_admin)
        } else {
            getString(R.string.documents_empty_message)
        }
    }

    fun getEmptyViewVisibility() : Int {
        // Example: canSeeDocuments true with 0 documents gives VISIBLE here and GONE for the list;
        // true with 3 documents flips both.
        return if (canSeeDocuments && documentsSize > 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun getDocumentsListVisibility() : Int {
        return if (canSeeDocuments && documentsSize > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
