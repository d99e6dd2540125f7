/*
 * Shows the user's chat channel list under a profile header, and acts as the view for two
 * presenters. The chat-list presenter decides whether chat is enabled and feeds channel data to
 * the adapter. The profile presenter supplies the name and picture and handles clicks on the
 * picture. Both presenters are built in onActivityCreated, and view references are looked up
 * lazily. The adapter is built only while the blocker overlay is hidden and PubNub utilities
 * exist. onResume refreshes the profile and the channels, and onDestroyView tears down both
 * presenters and the adapter.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.ChatListActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.contracts.ChatListFragmentContract
import com.ixvilix.crewmobile.contracts.ProfileContract
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMember
import com.ixvilix.crewmobile.presenters.ChatListFragmentPresenter
import com.ixvilix.crewmobile.presenters.ProfilePresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.ChatListAdapter
import com.ixvilix.crewmobile.ui.components.adapters.chat.PicassoCircleTransformation
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ChatListFragment : Fragment(), ChatListFragmentContract.View, ProfileContract.View {

    /**
     * Created in onActivityCreated and cleared in onDestroyView; every use goes through a safe
     * call, so calls made after teardown do nothing.
     */
    private var chatListPresenter : ChatListFragmentContract.Presenter? = null
    /**
     * Registered as a lifecycle observer while the view exists and removed again in onDestroyView.
     */
    internal var profilePresenter : ProfilePresenter? = null


    /**
     * Holds the layout inflated in onCreateView; initPointers, populateProfileInfo and the
     * empty-view methods find their children through it.
     */
    private var view : View? = null

    private var recyclerView : RecyclerView? = null
    private var name : TextView? = null
    private var surname : TextView? = null
    private var chatBlockerView : View? = null
    private var chatBlockerInfoText: TextView? = null
    private var activeChats : TextView? = null

    private var profilePhoto : ImageView? = null

    private var profileImage : ConstraintLayout? = null
    private var imageWithInitials : RelativeLayout? = null
    private var imageWithPhoto : RelativeLayout? = null
    internal var imageUploadingProgress : ProgressBar? = null

    private var adapter : ChatListAdapter? = null

    /**
     * Borrowed from HomeActivity; it stays null under any other host, and hideProgress then does
     * nothing.
     */
    private var mProgress: ProgressDialog? = null


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.view = inflater.inflate( R.layout.content_chat, container, false )
        return this.view
    }

    /**
     * Must run while attached, since activity!! throws otherwise; a host that is not HomeActivity
     * only leaves mProgress null.
     */
    fun createProgressDialog() {
        try {
            mProgress = (activity!! as HomeActivity).mProgress
        } catch (e: ClassCastException) {
            // Host activity has no shared progress dialog
        }
    }

    /**
     * profileImage acts as the sentinel, so lookups run once per view; onDestroyView nulls it so a
     * recreated view is looked up again. A missing profileImage id throws because of the !!.
     */
    private fun initPointers() {
        if (profileImage == null) {
            view!!.let {
                profileImage = it.findViewById<ConstraintLayout>(R.id.profileImage)!!
                imageWithInitials = it.findViewById(R.id.profile_image_initials)
                imageWithPhoto = it.findViewById(R.id.profile_image_with_photo)
                profilePhoto = it.findViewById(R.id.profile_photo)
                name = it.findViewById(R.id.name)
                surname = it.findViewById(R.id.surname)
                activeChats = it.findViewById(R.id.additionalInfo)
                imageUploadingProgress = it.findViewById(R.id.progressBarImageUploading)

                recyclerView = it.findViewById(R.id.recyclerview_chat_list)
                chatBlockerView = it.findViewById(R.id.chatBlockerView)
                chatBlockerInfoText = it.findViewById(R.id.chatBlockerInfoText)
            }
        }
    }

    /**
     * The presenter sets chat enablement before the blocker's visibility is read, because that
     * visibility decides whether to subscribe and whether to build the adapter.
     */
    private fun createAdapter() {
        try {
            chatListPresenter?.setChatEnabledForView()

            // Only a hidden blocker counts as enabled; a visible blocker or a missing view (null
            // visibility) skips both steps.
            if (chatBlockerView?.visibility == View.GONE) {
                if ((chatListPresenter?.getPubNubUtils() != null)) {
                    chatListPresenter?.subscribeToChannelsList()
                }

                // The adapter == null guard keeps an existing adapter; the new one is handed the
                // myChannels collection from the PubNub utilities.
                if (activity != null && adapter == null && chatListPresenter?.getPubNubUtils() != null) {
                    val context = activity!!
                    val myChannelsList = chatListPresenter?.getPubNubUtils()?.myChannels

                    adapter = ChatListAdapter(context, myChannelsList)
                    val layoutManager = LinearLayoutManager(context)
                    recyclerView?.layoutManager = layoutManager
                    recyclerView?.adapter = adapter

                    // Runs a first refresh right after the adapter is attached, so the list is
                    // filled without waiting for a message.
                    chatListPresenter?.refreshChannelsListAfterReceivingMessage(null)
                }
            }
        } catch (e: NullPointerException) {
            // A NullPointerException anywhere above is only printed, which can leave the list
            // without an adapter instead of crashing.
            e.printStackTrace()
        }

    }

    /**
     * initPointers must come first because populateProfileInfo writes into name and surname;
     * callOnResume also routes here.
     */
    override fun onResume() {
        initPointers()
        populateProfileInfo()

        if (chatBlockerView?.visibility == View.GONE) {
            chatListPresenter?.refreshChannelsListAfterReceivingMessage(null)
        }
        super.onResume()
    }

    /**
     * Order matters: createAdapter needs chatListPresenter and the chatBlockerView found by
     * initPointers, so both presenters are built and the pointers set before it runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            profilePresenter = ProfilePresenter(it.applicationContext, this)
            chatListPresenter = ChatListFragmentPresenter(it.applicationContext, this)
            profilePresenter?.let {
                lifecycle.addObserver(it)
            }
        }

        createProgressDialog()
        initPointers()

        createAdapter()
        // Tags an analytics event and then lets the profile presenter handle the click with this
        // fragment as the caller.
        profileImage.let { it?.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                CrewMobileApplication.application.getAnalytics()?.tagEvent(UXActionName.CHAT_PICTURE_CLICKED.getActionName())
                profilePresenter?.profileImageClicked(false, activity!!, this@ChatListFragment)
            }
        })) }
    }

    private fun populateProfileInfo() {
        val profile = profilePresenter?.getProfileData()

        if (profile != null) {
            // The non-null cast throws if view is null or the layout lacks this id.
            val profileInitials = view?.findViewById<View>(R.id.profile_initials) as SparkFontTextView
            name?.text = profile.firstName
            surname?.text = profile.lastName

            // Initials appear only when avatars are off and both names are non-empty. For example,
            // "Ann" and "Lee" put 'A' and 'L' into the two-string label; otherwise the label
            // switches to the icon font and shows the user glyph.
            if (!(CrewMobileApplication.application.useAvatar || profile.firstName.length == 0 || profile.lastName.length == 0)) {
                profileInitials.text = String.format(getString(R.string.general_label_two_strings_without_space), profile.firstName.get(index = 0), profile.lastName.get(index = 0))
            } else { //Shows the user icon instead of initials
                profileInitials.setCustomFont("spark_iconfont_line")
                profileInitials.text = getString(R.string.user)
            }

            val pictureUrl : String = profile.pictureUrl
            // An empty URL leaves the photo and initials views as they are.
            if (!TextUtils.isEmpty(pictureUrl)) {
                setAvatarImage(pictureUrl)
            }
        }
    }

    /**
     * Forwards every result to the profile presenter after the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        profilePresenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        profilePresenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Public entry through which the host pushes a refresh, optionally with a PubNub instance.
     */
    fun refreshChannelsListAfterReceivingMessage(pubNub : PubNubUtils?) {
        chatListPresenter?.refreshChannelsListAfterReceivingMessage(pubNub)
    }

    /**
     * The observer is removed before the presenter is destroyed. Clearing profileImage lets
     * initPointers re-run on the next view, and the adapter releases its data before it is
     * dropped.
     */
    override fun onDestroyView() {
        profilePresenter?.let {
            lifecycle.removeObserver(it)
        }
        profilePresenter?.onDestroyPresenter()
        profilePresenter = null
        profileImage = null

        chatListPresenter?.onDestroyPresenter()
        chatListPresenter = null

        adapter?.releaseData()
        adapter = null

        super.onDestroyView()
    }

    override fun setImageUploadingProgressVisibility(visibility : Int) {
        imageUploadingProgress?.setVisibility(visibility)
    }

    /**
     * On success the photo replaces the initials, any visible upload spinner is hidden and an
     * analytics event is tagged.
     */
    override fun setAvatarImage(avatarUrl : String) {
        Picasso.get().load(avatarUrl).transform(PicassoCircleTransformation()).into(profilePhoto, object: Callback {
            override fun onSuccess() {
                setProfilePhotoVisibility(View.VISIBLE)
                setInitialsVisibility(View.GONE)

                if (imageUploadingProgress != null && imageUploadingProgress!!.visibility == View.VISIBLE) {
                    imageUploadingProgress?.setVisibility(View.GONE)
                }

                CrewMobileApplication.application.getAnalytics()?.tagEvent(UXActionName.CHAT_PICTURE_SET.getActionName())
            }

            // On failure only the image container is made visible and the spinner hidden; the
            // initials stay in place.
            override fun onError(e: Exception) {
                profileImage?.visibility = View.VISIBLE
                if (imageUploadingProgress != null && imageUploadingProgress!!.visibility == View.VISIBLE) {
                    imageUploadingProgress?.setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * Lets the presenter re-run the resume steps: pointers, profile and a channel refresh.
     */
    override fun callOnResume() {
        onResume()
    }

    override fun enableChatViewControls() {
        chatBlockerView?.visibility = View.GONE
        chatBlockerInfoText?.visibility = View.GONE
    }

    /**
     * The touch listener consumes every event, so the list under the overlay cannot be used while
     * chat is disabled.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun disableChatViewControls() {
        chatBlockerView?.setOnTouchListener(::blockTouch)
        chatBlockerView?.visibility = View.VISIBLE
        chatBlockerInfoText?.visibility = View.VISIBLE
    }

    /**
     * Returning true marks each touch as handled.
     */
    private fun blockTouch(view: View, event: MotionEvent) : Boolean {
        return true
    }

    override fun setProfilePhotoVisibility(profilePhotoVisibility : Int) {
        imageWithPhoto?.setVisibility(profilePhotoVisibility)
    }

    override fun setInitialsVisibility(initialsVisibility : Int) {
        imageWithInitials?.setVisibility(initialsVisibility)
    }

    /**
     * Keys are channel names mapped to their members, passed straight to the adapter.
     */
    override fun refreshAdapterList(channelList: LinkedHashMap<String, ArrayList<CrewMobileChatMember>>) {
        adapter?.refreshList(channelList)
    }

    override fun isAdapterAvailable(): Boolean {
        return adapter != null
    }

    override fun markChannels(newMessagesList: ArrayList<String>) {
        adapter?.markChannels(newMessagesList)
    }

    override fun hideProgress() {
        mProgress?.dismiss()
    }

    /**
     * The cast on emptyView throws if view is null, unlike the safe call on the line above.
     */
    override fun showEmptyView() {
        view?.findViewById<View>(R.id.chatListEmptyView)?.visibility = View.VISIBLE
        (view?.findViewById<View>(R.id.emptyView) as SparkFontTextView).setText(R.string.no_recent_chats_label)
        recyclerView?.visibility = View.GONE
    }

    override fun hideEmptyView() {
        view?.findViewById<View>(R.id.chatListEmptyView)?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    override fun changeActiveChatsLabel(text: String) {
        activeChats?.text = text
    }

    /**
     * Throws if the fragment is not attached.
     */
    override fun getViewActivity(): Activity {
        return activity!!
    }

    /**
     * Requires the host to be ChatListActivity; under any other host the cast throws
     * ClassCastException.
     */
    fun showChatPopupLayout(text: String) {
        (activity as ChatListActivity).showChatPopup(text)
    }

    override fun showChatPopup(text: String) {
        showChatPopupLayout(text)
    }

    /**
     * Updates the host's badge and then refreshes the channel list with no PubNub instance.
     */
    override fun updateChatBadge() {
        (activity as ChatListActivity).updateChatBadge()
        refreshChannelsListAfterReceivingMessage(null)
    }

    /**
     * ProfileContract callbacks from here down have no element in this screen, so they are left
     * empty.
     */
    override fun showQualificationsBadge(qualificationNumber: Int) {
        //no operation
    }

    override fun showSignOutDialog() {
        //no operation
    }

    override fun showGrayedOutStatisticsCard() {
        //no operation
    }

    override fun showNormalStatisticsCard() {
        //no operation
    }

    override fun showGrayedOutRecenciesCard() {
        //no operation
    }

    override fun showNormalRecenciesCard() {
        //no operation
    }

    override fun showDocumentsBadge(qualificationNumber: Int) {
        //no operation
    }
}
