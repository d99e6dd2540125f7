/*
 * Runs a profile screen. It shows statistics and recencies cards as normal or grayed out depending
 * on application permissions, and shows expiry badges from the cached profile. It lets the user
 * pick a new avatar, which is resized, uploaded to S3 and then published to the user's own chat
 * channel. It also handles sign-out. The host must forward onActivityResult and
 * onRequestPermissionsResult so the ImagePicker created on a click can finish and call
 * handleImagePicked. A sticky AvatarUrlReceived event also updates the picture. Sign-out starts
 * the server request, then clears local data and opens the login screen.
 */
package com.ixvilix.crewmobile.presenters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.ProfileContract
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMessage
import com.ixvilix.crewmobile.events.AvatarUrlReceived
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.FileUtils
import com.ixvilix.crewmobile.util.ImageProcessingUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.myhexaville.smartimagepicker.ImagePicker
import java.io.File
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * The view passed in is stored at construction. mApplication, mContext, mAnalytics and
 * communityPortal come from the base presenter.
 */
class ProfilePresenter(context: Context, view: ProfileContract.View) : BasePresenterImplementation<ProfileContract.View>(context), ProfileContract.Presenter {
    /**
     * A new picker is created on each profile image click and replaces the last one. Activity and
     * permission results are forwarded only while it is non-null, so results that arrive after
     * onDestroyPresenter are dropped.
     */
    private var imagePicker: ImagePicker? = null

    init {
        this.view = view
    }

    /**
     * The profile is read from the application on every call, so this is null whenever the
     * application or its profile is absent.
     */
    override fun getProfileData(): Profile? {
        return mApplication?.profile
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        imagePicker = null
        view = null
    }

    override fun signOutClicked() {
        mAnalytics?.tagEvent(UXActionName.PROFILE_SIGN_OUT.actionName)
        view?.showSignOutDialog()
    }

    /**
     * The server request is only started here. Its callbacks only tag analytics, so data is
     * cleared and login is shown without waiting for the response.
     */
    override fun proceedWithSignOut() {
        signOutServerSession()
        stopBatchService()
    }

    override fun checkStatisticsPermissions() {
        // A null application counts as no permission and gives the grayed-out card.
        if (mApplication != null && mApplication!!.canSeeStatistics()) {
            view?.showNormalStatisticsCard()
        } else {
            view?.showGrayedOutStatisticsCard()
        }
    }

    override fun checkRecenciesPermissions() {
        if (mApplication != null && mApplication!!.canSeeRecencies()) {
            view?.showNormalRecenciesCard()
        } else {
            view?.showGrayedOutRecenciesCard()
        }
    }

    /**
     * A badge is shown only for a non-null count. Nothing here hides a badge shown earlier.
     */
    override fun checkExpiring() {
        val cd : Int? = checkForExpiringDocuments()
        val cq : Int? = checkForExpiringQualifications()
        if (cd != null) {
            view?.showDocumentsBadge(cd)
        }
        if (cq != null) {
            view?.showQualificationsBadge(cq)
        }
    }

    private fun checkForExpiringQualifications(): Int? {
        // A null profile or flag counts as false and returns null. For example,
        // isQualificationExpiring true with criticalQualifications 3 yields 3.
        if (getProfileData()?.isQualificationExpiring ?: false) {
            return getProfileData()?.criticalQualifications
        }
        return null
    }

    private fun checkForExpiringDocuments(): Int? {
        if (getProfileData()?.isDocumentExpiring ?: false) {
            return getProfileData()?.expiringDocuments
        }
        return null
    }

    /**
     * When flag is true the picker uses the activity. When false it uses the fragment and that
     * fragment's activity, both of which may be null.
     */
    override fun profileImageClicked(flag: Boolean, activity: Activity, fragment: Fragment?) {
        if (flag) {
            handleProfileImageClicked(activity)
        } else {
            handleProfileImageClicked(fragment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (imagePicker != null) {
            // ImagePicker takes resultCode before requestCode, the reverse of this method's
            // parameter order.
            imagePicker!!.handleActivityResult(resultCode, requestCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (imagePicker != null) {
            imagePicker!!.handlePermission(requestCode, grantResults)
        }
    }

    private fun handleProfileImageClicked(activity: Activity?) {
        mAnalytics?.tagEvent(UXActionName.PROFILE_PICTURE_CLICKED.actionName)
        // The cast gives the null argument the Fragment type.
        imagePicker = ImagePicker(activity, null as Fragment?)
        { uri -> handleImagePicked(uri) }

        imagePicker!!.choosePicture(true)
    }

    private fun handleProfileImageClicked(fragment: Fragment?) {
        imagePicker = ImagePicker(fragment?.activity, fragment)
        { uri -> handleImagePicked(uri) }

        imagePicker!!.choosePicture(true)
    }

    /**
     * The photo is hidden and progress is shown before any work starts. The copy is always written
     * to the same name in the external cache, so each pick overwrites the previous one. Its
     * orientation is read and passed to the resize.
     */
    protected fun handleImagePicked(imageUri: Uri) {
        view?.setImageUploadingProgressVisibility(View.VISIBLE)

        view?.setProfilePhotoVisibility(View.INVISIBLE)

        val imageFile: File = FileUtils.createFile("${mContext.externalCacheDir}/resized_image.jpg", imageUri, mContext)
        val orientation = ImageProcessingUtils.getOrientation(imageFile.absolutePath)

        val resizedImage: File? = ImageProcessingUtils.resizeImage("${mContext.externalCacheDir}/",
                imageFile,
                mContext,
                orientation)
        // If the resize fails, the photo and progress are restored and nothing is uploaded.
        if (resizedImage == null) {
            view?.setImageUploadingProgressVisibility(View.GONE)
            view?.setProfilePhotoVisibility(View.VISIBLE)
            return
        }

        // Each upload gets a fresh key such as uploads/avatars/<uuid>.jpg, so earlier avatars are
        // not overwritten.
        val fileName : String = String.format("uploads/avatars/%s.jpg", UUID.randomUUID().toString())
        uploadFileToS3(fileName, resizedImage)
    }

    protected fun uploadFileToS3(key: String, file: File?) {
        // A null file does nothing and leaves the progress indicator visible.
        if (file != null) {
            mApplication.awsManager?.uploadFileToS3(key, file, object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // Only COMPLETED acts. Every other state, including failure states reported
                    // here, is ignored.
                    when (state) {
                        TransferState.COMPLETED -> {
                            val bucketAppSuffix : String = if ("prod".equals("prod", ignoreCase = true)) "prodcrewmobile" else "certcrewmobile"
                            // The public URL is built from the bucket suffix and the same key used
                            // for the upload.
                            val remoteImageUrl = mApplication.awsManager!!.getFileUrl(bucketAppSuffix, key)
                            view?.setAvatarImage(remoteImageUrl)
                            sendAvatarToOwnChatChannel(remoteImageUrl)
                        }
                        else -> {}
                    }
                }


                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}

                // Only the progress indicator is hidden here. The photo stays invisible.
                override fun onError(id: Int, ex: Exception) {
                    view?.setImageUploadingProgressVisibility(View.GONE)
                }
            })
        }
    }

    protected fun sendAvatarToOwnChatChannel(avatarUrl: String) {
        // The own channel is named after the letters of the user name prefix and the crew hash id
        val tag: String? = mApplication?.user?.userName?.substring(0, 2)?.replace("[^A-Za-z]".toRegex(), "")?.toLowerCase(Locale.getDefault())
        val crewId: String? = mApplication?.profile?.hashId

        // The new URL is stored on the cached profile so later getProfileData reads see it.
        mApplication?.profile?.pictureUrl = avatarUrl
        mApplication?.getPubNubUtils()?.publish(tag + "_" + crewId, createAvatarChatMessage(avatarUrl))
    }

    protected fun createAvatarChatMessage(avatarUrl: String): CrewMobileChatMessage {
        // The message is typed "avatar", the sender is the profile's full name, and the body is
        // the URL.
        val chatMessage: CrewMobileChatMessage = CrewMobileChatMessage()
        chatMessage.type = "avatar"
        chatMessage.sender = mApplication?.profile?.getFullName()
        chatMessage.message = avatarUrl
        return chatMessage
    }

    protected fun removeStickyAvatarUrlReceivedEvent() {
        removeStickyEvent(AvatarUrlReceived::class.java)
    }

    /**
     * Because it is sticky, an event posted before this presenter subscribed is still delivered.
     * It is removed after handling so it is not delivered again. The initials are hidden once a
     * picture is set.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: AvatarUrlReceived) {
        mApplication?.profile?.pictureUrl = event.avatarUrl
        view?.setAvatarImage(event.avatarUrl)
        view?.setInitialsVisibility(View.GONE)
        removeStickyAvatarUrlReceivedEvent()
    }

    //profile screen specific stuff
    protected fun signOutServerSession() {
        communityPortal.signOut(object : CrewMobileRequestCallback {
            override fun onRequestCompleted(jsonObject: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.SIGN_OUT_REQUEST_SUCCESS.actionName)
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.SIGN_OUT_REQUEST_FAILED.actionName)
            }
        }, mContext)
    }

    protected fun deleteCache(context: Context) {
        // Any exception while deleting is caught and ignored, so clearing continues with the next
        // steps.
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    // Recursively deletes a file or directory; stops at the first failure
    protected fun deleteDir(dir: File?): Boolean {
        // Children are deleted before their directory. For example, cache/a/b.txt removes b.txt,
        // then a, then cache itself. Null or a path that is neither a directory nor a file returns
        // false.
        if (dir != null && dir.isDirectory) {
            for (i in dir.list()) {
                val success = deleteDir(File(dir, i))
                if (!success) {
                    return false
                }
            }
            return dir.delete()
        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {
            return false
        }
    }

    /**
     * The batch service is stopped before data is cleared and the screen changes.
     */
    protected fun stopBatchService() {
        mApplication?.stopBatchService()
        clearCacheAndNavigateToLogin()
    }

    fun clearCacheAndNavigateToLogin() {
        clearApplicationData()
        // Login opens only when the view has an activity. Then the current screen is removed
        // whenever a view exists.
        view?.getViewActivity()?.let { NavigationUtils.navigateToLogin(it) }
        view?.let { NavigationUtils.removeCurrentScreen(it.getViewActivity()) }
    }

    /**
     * Order of steps: hide progress, delete the cache directory, then clear chat data, user
     * preference fields and application data.
     */
    protected fun clearApplicationData() {
        view?.hideProgress()
        deleteCache(mContext)
        mApplication?.getPubNubUtils()?.clearData()
        mApplication?.getSharedPreferences()?.clearUserFields()
        mApplication?.clearData()
    }
}
