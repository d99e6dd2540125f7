/*
 * Runs the crew member's profile screen. It shows name, rank, staff number, preferred name and an
 * avatar photo or initials, plus cards that open documents, qualifications, recency and
 * statistics, and a sign-out confirmation dialog. The activity is the View half of
 * ProfileContract. initUI creates ProfilePresenter and registers it as a lifecycle observer, then
 * fills the screen from the presenter's data and asks it for permission and expiry checks. The
 * presenter answers through the overridden show and set methods, and activity and permission
 * results are forwarded to it. onDestroy dismisses the dialog and detaches the presenter.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.ixvilix.crewmobile.contracts.ProfileContract
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.presenters.ProfilePresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.chat.PicassoCircleTransformation
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ProfileActivity : BaseBottomFeatureBarActivity(), ProfileContract.View {

    /**
     * Assigned in initUI; setImageUploadingProgressVisibility and the Picasso callbacks read it
     * directly, so reaching them before initUI throws UninitializedPropertyAccessException.
     */
    internal lateinit var imageUploadingProgress: ProgressBar
    private var showDetailsBtn: SparkFontTextView? = null
    private var profileImage: ConstraintLayout? = null
    private var imageWithInitials: RelativeLayout? = null
    private var imageWithPhoto: RelativeLayout? = null
    private var profilePhoto: ImageView? = null
    /**
     * Created in initUI and set back to null in onDestroy, so every safe call through it becomes a
     * no-op once the activity is destroyed.
     */
    private var profilePresenter: ProfileContract.Presenter? = null
    private var documentsCard: CardView? = null
    private var documentsBadge: TextView? = null
    private var qualificationsCard: CardView? = null
    private var qualificationsRecencyCard: CardView? = null
    private var qualificationsBadge: TextView? = null
    private var statisticsCard: CardView? = null

    /**
     * Holds the single dialog built by initDialog; showSignOutDialog and handleConfirmSignOut act
     * on this instance, not on a fresh one from the signOutDialog getter.
     */
    private var mSignOutDialog: Dialog? = null

    // Espresso on the classpath means the activity runs under an instrumented test
    private val isRunningTest: Boolean by lazy {
        // Being lazy, the reflection lookup runs once, on the first avatar load, and the result is
        // cached for the activity's life.
        try {
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.content_profile)
        initUI()
        mAnalytics?.tagEvent(UXActionName.PROFILE_SCREEN_OPENED.actionName)
    }

    private fun initUI() {
        chatPopupLayout = findViewById(R.id.chat_popup_message_layout)
        imageUploadingProgress = findViewById(R.id.progressBarImageUploading)
        profileImage = findViewById(R.id.profileImage)
        imageWithInitials = findViewById(R.id.profile_image_initials)
        imageWithPhoto = findViewById(R.id.profile_image_with_photo)
        profilePhoto = findViewById(R.id.profile_photo)
        // The presenter must exist before populateBasicProfile and populateExtraSection run below,
        // because both read from it through safe calls and would silently do nothing if it were
        // still null.
        profilePresenter = ProfilePresenter(applicationContext, this).also {
            lifecycle.addObserver(it)
        }
        profileImage?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                profilePresenter?.profileImageClicked(true, this@ProfileActivity, null)
            }
        }))
        findViewById<SparkFontTextView>(R.id.backArrow).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                finish()
            }
        }))
        runBackArrowAnimation()
        // Every label on this screen follows the same rule: a custom message wins when
        // getMessageIfAvailable returns one, and the bundled string resource is used only when it
        // returns null.
        findViewById<SparkFontTextView>(R.id.headerTitle).text = CustomMessagesParser
            .getMessageIfAvailable(CustomMessagesParser.Labels.personalInfo)
            ?: getString(R.string.profile_label)
        populateBasicProfile()
        populateExtraSection()
        findViewById<SparkFontTextView>(R.id.signOutBtn).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                profilePresenter?.signOutClicked()
            }
        }))
        // Built here so that mSignOutDialog is already set when the presenter reacts to the
        // sign-out button; if it were still null, showSignOutDialog would show nothing.
        initDialog()
        createProgressDialog()
        initBottomSheet()
    }

    private fun populateExtraSection() {
        showDetailsBtn = findViewById(R.id.showDetailsButton)
        showDetailsBtn?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                showDetailsClicked()
            }
        }))

        // Documents
        documentsCard = findViewById(R.id.documentsCard)
        findViewById<SparkFontTextView>(R.id.documentsLabel).text = CustomMessagesParser
            .getMessageIfAvailable(CustomMessagesParser.Labels.documents)
            ?: getString(R.string.documents_label)

        // Each card gets its own Bundle with the expiring-sort flag, captured by its click
        // listener, so the same Bundle instance is passed on every click.
        val bundleDocs = Bundle()
        bundleDocs.putBoolean("EXTRAS_SORT_BY_EXPIRING", true)

        documentsCard?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                mAnalytics?.tagEvent(UXActionName.PROFILE_DOCUMENTS.actionName)
                NavigationUtils.navigateToDocuments(this@ProfileActivity, bundleDocs)
            }
        }))
        documentsBadge = findViewById<TextView>(R.id.documentsBadge)

        // Qualifications
        qualificationsCard = findViewById(R.id.qualificationsCard)
        findViewById<SparkFontTextView>(R.id.qualificationsLabel).text = CustomMessagesParser
            .getMessageIfAvailable(CustomMessagesParser.Labels.qualifications)
            ?: getString(R.string.qualifications_label)

        val bundleQual = Bundle()
        bundleQual.putBoolean("EXTRAS_SORT_BY_EXPIRING", true)

        qualificationsCard?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                mAnalytics?.tagEvent(UXActionName.PROFILE_QUALIFICATIONS.actionName)
                NavigationUtils.navigateToQualifications(this@ProfileActivity, bundleQual)
            }
        }))
        qualificationsBadge = findViewById<TextView>(R.id.qualificationsBadge)

        // Qualifications Recency
        qualificationsRecencyCard = findViewById(R.id.qualificationsRecencyCard)
        // This first listener navigates without an analytics tag; showNormalRecenciesCard later
        // replaces it, and showGrayedOutRecenciesCard hides the card.
        qualificationsRecencyCard?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                NavigationUtils.navigateToQualificationsRecency(this@ProfileActivity)
            }
        }))

        // These checks run after all the cards and badges are looked up, so the card and badge
        // methods further down have non-null views to act on whenever they are called.
        profilePresenter?.checkStatisticsPermissions()
        profilePresenter?.checkRecenciesPermissions()
        profilePresenter?.checkExpiring()
    }

    private fun showDetailsClicked() {
        mAnalytics?.tagEvent(UXActionName.PROFILE_SCREEN_SHOW_DETAILS.actionName)
        NavigationUtils.navigateToProfileDetails(this)
    }

    /**
     * super runs first, then the presenter receives the same result; after onDestroy the presenter
     * is null and the result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        profilePresenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Permission results are passed on unchanged to the presenter, which is the only handler for
     * them in this class.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        profilePresenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Gives the presenter the Activity instance through the contract, alongside the one passed to
     * profileImageClicked.
     */
    override fun getViewActivity(): Activity {
        return this
    }

    /**
     * If the presenter returns null, every field keeps its layout default. Without basic-info
     * permission, the name is blanked and the other rows are hidden. Any NullPointerException in
     * the block is caught and printed, leaving the remaining fields untouched.
     */
    private fun populateBasicProfile() {
        try {
            val extras: Profile? = profilePresenter?.getProfileData()
            val name = findViewById<SparkFontTextView>(R.id.name)
            val jobTitle = findViewById<SparkFontTextView>(R.id.rank)
            val jobRank = findViewById<SparkFontTextView>(R.id.rankLabel)
            val staffNumber = findViewById<SparkFontTextView>(R.id.staffNumber)
            val staffNumberLabel = findViewById<SparkFontTextView>(R.id.staffNumberLabel)
            val preferredName = findViewById<SparkFontTextView>(R.id.preferredName)
            val preferredNameLabel = findViewById<SparkFontTextView>(R.id.preferredNameLabel)
            val profileInitials = findViewById<SparkFontTextView>(R.id.profile_initials)

            if (extras != null) {
                if (mApplication?.canSeeProfileBasicInfo() == true) {
                    // The two-strings-with-space resource is used as a format string, with first
                    // name and last name as its two arguments in that order.
                    val formattedName = String.format(getString(R.string.general_label_two_strings_with_space),
                            extras.firstName, extras.lastName)
                    name.text = formattedName

                    // Label and value are hidden together, so an empty rank never leaves a bare
                    // "rank" label on screen.
                    if (extras.rank.isNotEmpty()) {
                        jobRank.visibility = View.VISIBLE
                        jobTitle.visibility = View.VISIBLE
                        jobTitle.text = extras.rank
                    } else {
                        jobRank.visibility = View.GONE
                        jobTitle.visibility = View.GONE
                    }

                    // staffNumber is nullable; the "== true" comparison treats null and an empty
                    // string alike, and both hide the row.
                    if (extras.staffNumber?.isNotEmpty() == true) {
                        staffNumber.text = extras.staffNumber
                        staffNumber.visibility = View.VISIBLE
                        staffNumberLabel.visibility = View.VISIBLE
                    } else {
                        staffNumber.visibility = View.GONE
                        staffNumberLabel.visibility = View.GONE
                    }

                    if (extras.preferredName.isNotEmpty()) {
                        preferredName.text = extras.preferredName
                        preferredName.visibility = View.VISIBLE
                        preferredNameLabel.visibility = View.VISIBLE
                    } else {
                        preferredName.visibility = View.GONE
                        preferredNameLabel.visibility = View.GONE
                    }

                    // Initials appear only when the avatar setting is off and both names are
                    // non-empty; for "Ana" and "Ruiz" the characters 'A' and 'R' fill the
                    // without-space format. Otherwise the view switches to the icon font and shows
                    // the user glyph instead.
                    if (!CrewMobileApplication.getApplication().useAvatar &&
                        extras.firstName.isNotEmpty() && extras.lastName.isNotEmpty()) {
                        profileInitials.text = String.format(getString(R.string.general_label_two_strings_without_space),
                            extras.firstName[0].toString(), extras.lastName[0].toString())
                    } else {
                        profileInitials.setCustomFont("spark_iconfont_line")
                        profileInitials.text = getString(R.string.user)
                    }

                    // An empty URL skips loading entirely, so the initials view keeps its layout
                    // visibility and no photo is requested.
                    if(extras.pictureUrl.isNotEmpty()) {
                        setAvatarImage(extras.pictureUrl)
                    }
                } else {
                    // Only the text rows are cleared here; the initials view and the avatar are
                    // left as the layout set them.
                    name.text = ""
                    jobRank.visibility = View.GONE
                    jobTitle.visibility = View.GONE
                    staffNumber.visibility = View.GONE
                    staffNumberLabel.visibility = View.GONE
                    preferredName.visibility = View.GONE
                    preferredNameLabel.visibility = View.GONE
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity goes away, and the reference is dropped.
        mSignOutDialog?.dismiss()
        mSignOutDialog = null
        // The presenter is removed as an observer before onDestroyPresenter, so it gets no further
        // lifecycle events, and it is cleared before super.onDestroy runs.
        profilePresenter?.let {
            lifecycle.removeObserver(it)
            it.onDestroyPresenter()
            profilePresenter = null
        }
        super.onDestroy()
    }

    override fun setImageUploadingProgressVisibility(visibility: Int) {
        imageUploadingProgress.visibility = visibility
    }

    /**
     * Under a test, a bundled drawable is shown at once and the network is never touched.
     * Otherwise Picasso loads the URL with a circular transform, and the views change only in its
     * callbacks. A missing profilePhoto view makes this whole method a no-op.
     */
    override fun setAvatarImage(avatarUrl: String) {
        profilePhoto?.let { photo ->
            if (isRunningTest) {
                photo.setImageResource(R.drawable.gandalf_image)
                photo.scaleType = ImageView.ScaleType.CENTER_CROP
                setProfilePhotoVisibility(View.VISIBLE)
                setInitialsVisibility(View.GONE)
            } else {
                Picasso.get()
                        .load(avatarUrl)
                        .transform(PicassoCircleTransformation())
                        .into(photo, object : Callback {
                            override fun onSuccess() {
                                setProfilePhotoVisibility(View.VISIBLE)
                                setInitialsVisibility(View.GONE)

                                // The progress bar is hidden on success and on error alike, so an
                                // upload indicator never stays on after a load attempt finishes.
                                if (imageUploadingProgress.visibility == View.VISIBLE) {
                                    imageUploadingProgress.visibility = View.GONE
                                }
                                // Tagged on every successful load, including the one started by
                                // populateBasicProfile when the screen opens.
                                mAnalytics?.tagEvent(UXActionName.PROFILE_PICTURE_SET.actionName)
                            }

                            // On failure the photo stays hidden and the initials remain the
                            // visible image.
                            override fun onError(e: Exception) {
                                if (imageUploadingProgress.visibility == View.VISIBLE) {
                                    imageUploadingProgress.visibility = View.GONE
                                }
                            }
                        })
            }
        }
    }

    /**
     * Looks the card up again and replaces any earlier listener, so calling this after
     * showGrayedOutStatisticsCard restores navigation, label colour and background.
     */
    override fun showNormalStatisticsCard() {
        statisticsCard = findViewById(R.id.statisticsCard)
        statisticsCard?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                mAnalytics?.tagEvent(UXActionName.PROFILE_STATISTICS.actionName)
                NavigationUtils.navigateToStatistics(this@ProfileActivity, null)
            }
        }))
        statisticsCard?.findViewById<SparkFontTextView>(R.id.statisticsLabel)?.setTextColor(ContextCompat
            .getColor(this, R.color.senderChatBubble))
        statisticsCard?.findViewById<SparkFontTextView>(R.id.statisticsLabel)?.text = CustomMessagesParser
            .getMessageIfAvailable(CustomMessagesParser.Labels.statistics)
            ?: getString(R.string.profile_statistics_header)

        statisticsCard?.setCardBackgroundColor(ContextCompat.getColor(this,
            R.color.cardBackground))
    }

    /**
     * The card stays visible but greyed, and a tap shows the turned-off snackbar instead of
     * navigating.
     */
    override fun showGrayedOutStatisticsCard() {
        statisticsCard = findViewById(R.id.statisticsCard)
        statisticsCard?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                showSnackBar()
            }
        }))
        statisticsCard?.findViewById<SparkFontTextView>(R.id.statisticsLabel)?.setTextColor(ContextCompat
            .getColor(this, R.color.cardHighlights))
        statisticsCard?.findViewById<SparkFontTextView>(R.id.statisticsLabel)?.text = CustomMessagesParser
            .getMessageIfAvailable(CustomMessagesParser.Labels.statistics)
            ?: getString(R.string.profile_statistics_header)
        statisticsCard?.findViewById<SparkFontTextView>(R.id.statisticsChevron)?.setTextColor(ContextCompat
            .getColor(this, R.color.cardHighlights))
        statisticsCard?.setCardBackgroundColor(ContextCompat.getColor(this,
            R.color.inactiveFeatureBackground))
    }

    /**
     * Replaces the listener set in populateExtraSection with one that also records an analytics
     * event before navigating.
     */
    override fun showNormalRecenciesCard() {
        qualificationsRecencyCard = findViewById(R.id.qualificationsRecencyCard)
        qualificationsRecencyCard?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                mAnalytics?.tagEvent(UXActionName.PROFILE_STATISTICS.actionName)
                NavigationUtils.navigateToQualificationsRecency(this@ProfileActivity)
            }
        }))
        qualificationsRecencyCard?.findViewById<SparkFontTextView>(R.id.qualificationsRecencyLabel)?.setTextColor(ContextCompat
                .getColor(this, R.color.senderChatBubble))
        qualificationsRecencyCard?.setCardBackgroundColor(ContextCompat.getColor(this,
                R.color.cardBackground))
    }

    /**
     * Despite the method's name, the card is hidden outright rather than greyed, and no method in
     * this class makes it visible again.
     */
    override fun showGrayedOutRecenciesCard() {
        qualificationsRecencyCard = findViewById(R.id.qualificationsRecencyCard)
        qualificationsRecencyCard?.visibility = View.GONE
    }

    /**
     * LENGTH_INDEFINITE keeps the message on screen until its dismiss action is pressed; it is
     * attached to the profile_parent CoordinatorLayout.
     */
    private fun showSnackBar() {
        val snackbar = Snackbar
            .make(findViewById<CoordinatorLayout>(R.id.profile_parent),
                getString(R.string.feature_bar_functionality_turned_off),
                Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(getString(R.string.action_label_dismiss)) { snackbar.dismiss() }
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white))
        snackbar.show()
    }

    override fun setProfilePhotoVisibility(visibility: Int) {
        imageWithPhoto?.visibility = visibility
    }

    override fun setInitialsVisibility(visibility: Int) {
        imageWithInitials?.visibility = visibility
    }

    override fun hideProgress() {
        // The null check and the isHidden guard mean dismiss runs only on a progress indicator
        // that exists and is currently showing.
        if (mProgress != null && mProgress?.isHidden == false) {
            mProgress?.dismiss()
        }
    }

    /**
     * Badges are only ever shown here, never hidden, so a count of zero passed in would display
     * "0".
     */
    override fun showDocumentsBadge(count: Int) {
        documentsBadge?.text = count.toString()
        documentsBadge?.visibility = View.VISIBLE
    }

    override fun showQualificationsBadge(count: Int) {
        qualificationsBadge?.text = count.toString()
        qualificationsBadge?.visibility = View.VISIBLE
    }

    override fun showSignOutDialog() {
        mSignOutDialog?.show()
    }

    /**
     * Reads the getter exactly once; each further read of signOutDialog would build a separate,
     * unstored dialog.
     */
    internal fun initDialog() {
        mSignOutDialog = signOutDialog
    }

    /**
     * Each access inflates a new Dialog with its own listeners. The Cancel button records the
     * cancel event and cancels this local dialog, while the confirm button goes through
     * handleConfirmSignOut, which acts on mSignOutDialog.
     */
    protected val signOutDialog: Dialog
        get() {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.hockeyapp_feedback_dialog)
            val confirmOk = dialog.findViewById<SparkFontTextView>(R.id.dialogyes)
            val confirmCancel = dialog.findViewById<SparkFontTextView>(R.id.dialogno)
            val confirmationText = dialog.findViewById<SparkFontTextView>(R.id.dialogtitle)
            confirmationText.setText(R.string.profile_sign_out_dialog_text)
            confirmOk.text = CustomMessagesParser
                .getMessageIfAvailable(CustomMessagesParser.Labels.signOut)
                ?: getString(R.string.profile_sign_out_dialog_sign_out_button)
            confirmCancel.setText(R.string.action_label_cancel)

            confirmOk.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    handleConfirmSignOut()
                }

            }))

            confirmCancel.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    mAnalytics?.tagEvent(UXActionName.PROFILE_SIGN_OUT_CANCEL.actionName)
                    dialog.cancel()
                }
            }))
            return dialog
        }

    /**
     * The analytics event is recorded and the dialog closed before the presenter starts signing
     * out, so the dialog is already closed when sign-out begins.
     */
    internal fun handleConfirmSignOut() {
        mAnalytics?.tagEvent(UXActionName.PROFILE_SIGN_OUT_OK.actionName)
        mSignOutDialog?.cancel()
        profilePresenter?.proceedWithSignOut()
    }
}
