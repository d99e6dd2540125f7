/*
 * Base screen that other activities extend, holding the app-wide session state and behaviour every
 * screen shares. On save it copies the session data held by the application object and several
 * singletons into a separate bundle handed to Bridge; on restore it writes those values back.
 * While automatic display mode is on, it switches between day and night themes from the ambient
 * light sensor, restarting the activity to apply the change. It also shows error banners and a
 * self-hiding chat popup, and keeps one network-state receiver registered from onResume to onStop.
 * onCreate must initialize Bridge before super.onCreate, and onResume re-reads the shared managers
 * from the application each time the screen returns.
 */
package com.ixvilix.crewmobile

import android.app.Dialog
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.bridgeextension.Bridge
import com.ixvilix.crewmobile.bridgeextension.SavedStateHandler
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.data.model.NonFlightActivityTypes
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.Notifications20.ToastNotifications
import com.ixvilix.crewmobile.data.model.User
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequests
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.data.model.statistics.Statistics
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.events.BaseStickyEvent
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.managers.AWSManager
import com.ixvilix.crewmobile.managers.FeatureBottomBarManager
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.ErrorListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.receivers.LocalNetworkStateReceiver
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DutySwapTempDaysStorage
import com.ixvilix.crewmobile.util.KeyStoreUtils
import com.ixvilix.crewmobile.util.LoginActivityUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepository
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

import org.koin.android.ext.android.inject

/**
 * Implements ErrorListener so the network receiver and subclasses can report errors through the
 * banner shown by handleError.
 */
open class BaseActivity : AppCompatActivity(), ErrorListener {

    /**
     * Injected lazily through Koin, so each instance is only resolved on first access. These are
     * the same objects the state snapshot reads and restores.
     */
    protected val broadcastsParser: BroadcastsParser by inject()
    protected val communityPortal: CommunityPortal by inject()
    protected val baseUrlRepository: BaseUrlRepository by inject()

    private var awsManager: AWSManager? = null
    private var countDownTimer: CountDownTimer? = null
    private var pubNubUtils: PubNubUtils? = null
    /**
     * The sensor manager and light sensor are fetched again on every onResume; lightSensor stays
     * null on devices without a light sensor.
     */
    private var mSensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    /**
     * Theme this instance was drawn in. It stays null until the first onResume sets it, and it is
     * compared with the application's dark mode to decide whether to restart.
     */
    private var isCurrentActivityInNightMode: Boolean? = null

    /**
     * Created lazily by gerReceiver and reused for the life of the activity; outside code may read
     * it but not replace it.
     */
    var localNetworkStateReceiver: LocalNetworkStateReceiver? = null
        private set

    @JvmField
    var mProgress: ProgressDialog? = null
    /**
     * Refreshed from the application both in onCreate and in onResume.
     */
    open var mAnalytics: Analytics? = null

    /**
     * Subclasses must assign this; every use checks isInitialized, so screens without a chat popup
     * simply skip it.
     */
    protected lateinit var chatPopupLayout: RelativeLayout
    protected var errorMessageLayout: RelativeLayout? = null
    protected var error: SparkFontTextView? = null
    protected var featureBottomBarManager: FeatureBottomBarManager? = null

    protected var keyStoreUtils: KeyStoreUtils? = null
        private set
    protected val mApplication: CrewMobileApplication by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // After the process was killed, the session data is cleared and login is opened. Setup
            // still continues below, so this instance is created normally.
            if (mApplication.appWasKilled) {
                mApplication.clearData()
                NavigationUtils.navigateToLogin(this)
            }

            // Bridge has to be initialized before super.onCreate, because the framework may call
            // onRestoreInstanceState, which uses Bridge, during restoration.
            Bridge.initialize(this, object : SavedStateHandler {})

            super.onCreate(savedInstanceState)
            // screens tag their "opened" events in onCreate, before onResume refreshes this
            mAnalytics = mApplication.getAnalytics()
        } catch (ex: NullPointerException) {
            // Any NullPointerException during this setup ends in the end-session dialog; its OK
            // button restarts at the launch activity and finishes this one.
            endSessionDialog().show()
        }
    }


    /**
     * The session data goes into its own bundle handed to Bridge rather than into
     * savedInstanceState. Every key written here must match the key read in
     * onRestoreInstanceState.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        val savedStateBundle = Bundle()
        with(mApplication) {
            savedStateBundle.putParcelable("USER_OBJECT", user)
            savedStateBundle.putParcelable("PROFILE_OBJECT", profile)
            savedStateBundle.putParcelable("SCHEDULE_OBJECT", schedule)
            savedStateBundle.putParcelable("DUTY_SWAPS_REQUESTS_OBJECT", dutySwapRequests)
            savedStateBundle.putParcelableArrayList("BROADCASTS_OBJECT", broadcasts)
            savedStateBundle.putParcelable("STATISTICS_OBJECT", statistics)
            savedStateBundle.putParcelable("SELECTED_EVENT_OBJECT", selectedEvent)
            savedStateBundle.putSerializable("SESSION_COOKIES", communityPortal.serverCookies)
            savedStateBundle.putString("BATCH_UPDATE", getBatchDataTimeStamp())
            savedStateBundle.putParcelable("NEXT_ACTIVITY_AVAILABLE", nextAvailableActivity)
            savedStateBundle.putString("BACKEND_API_VERSION", Constants.API_VERSION)
            savedStateBundle.putParcelable("NOTIFICATIONS", notifications)
            savedStateBundle.putString("BASE_URL_KEY", baseUrlRepository.getBaseUrl())
            savedStateBundle.putBoolean("IS_OFFLINE_ENABLED", isOfflineModeEnabled())
            savedStateBundle.putBoolean("IS_CHAT_ENABLED",isChatEnabled)
            savedStateBundle.putBoolean("GEOFENCE_ENABLED", isGeofenceCheckinEnabled())
            savedStateBundle.putBoolean("CREW_CAN_SEE_CREW_DOCUMENTS",canSeeProfileDocuments())
            savedStateBundle.putBoolean("CREW_CAN_SEE_CREW_PROFILE",canSeeProfileBasicInfo())
            savedStateBundle.putBoolean("CREW_CAN_SEE_UNPUBLISHED_ROSTERS",canSeeUnpublishedRosters())
            savedStateBundle.putBoolean("CREW_CAN_SEE_CREW_QUALIFICATIONS",canSeeProfileQualifications())
            savedStateBundle.putBoolean("CREW_CAN_SEE_CREW_STATISTICS",canSeeStatistics())
            savedStateBundle.putBoolean("CREW_CAN_SEE_DUTY_SWAP",isCanSeeDutySwap)
            savedStateBundle.putBoolean("CREW_CAN_SEE_LEAVE_MANAGER",isCanSeeLeaveManager)
            savedStateBundle.putParcelable("LAST_KNOWN_LOCATION", lastKnownLocation)
            savedStateBundle.putBoolean("IS_JAL", LoginActivityUtils.isJal())
            savedStateBundle.putBoolean("CAN_SEE_FLIGHT_STATUS",isCanSeeFlightStats)
            savedStateBundle.putLongArray("DUTY_SWAP_START_DATES", DutySwapTempDaysStorage.tempStartDatesForBundle())
            savedStateBundle.putLongArray("DUTY_SWAP_END_DATES", DutySwapTempDaysStorage.tempEndDatesForSelectedDateForBundle())
            savedStateBundle.putParcelable("NON_FLIGHT_ACTIVITY_TYPES",nonFlightActivityTypes)
            // A null date is stored as 0, because a Bundle long cannot hold null.
            savedStateBundle.putLong("LAST_PUBLISHED_DAY",lastPublishedDayUTC?.time ?: 0)
            savedStateBundle.putParcelable("TOAST_NOTIFICATIONS_OBJECT",toastNotifications)

        }
        Bridge.saveDataInstanceState(this, savedStateBundle)
    }

    /**
     * Parcelable values replace the application's copies only when present, so missing entries
     * keep their current values. Boolean flags are always overwritten and read as false when
     * absent. The API version and base URL become an empty string when absent.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val restoredData = Bridge.restoreDataInstanceState(this, savedInstanceState)
        // When Bridge returns null, nothing is restored and the application keeps its current
        // state.
        if (restoredData != null) {
            if (restoredData.getParcelable<Parcelable>("USER_OBJECT") != null) {
                mApplication.user = restoredData.getParcelable<User>("USER_OBJECT")
            }
            // The analytics tenant is set after the user has been restored, falling back to "def"
            // when there is no user.
            if (mAnalytics != null) {
                val userName = mApplication.user?.userName ?: "def"
                mAnalytics?.setTenant(userName)
            }
            if (restoredData.getParcelable<Parcelable>("PROFILE_OBJECT") != null) {
                mApplication.profile = restoredData.getParcelable<Profile>("PROFILE_OBJECT")
            }
            if (restoredData.getParcelable<Parcelable>("SCHEDULE_OBJECT") != null) {
                mApplication.schedule = restoredData.getParcelable<Schedule>("SCHEDULE_OBJECT")
            }
            if (restoredData.getParcelable<Parcelable>("DUTY_SWAPS_REQUESTS_OBJECT") != null) {
                mApplication.dutySwapRequests = restoredData.getParcelable<DutySwapTradeRequests>("DUTY_SWAPS_REQUESTS_OBJECT")
            }
            val broadcastsParcelable = restoredData.getParcelableArrayList<Broadcast>("BROADCASTS_OBJECT")
            if (broadcastsParcelable != null) {
                broadcastsParser.broadcasts = broadcastsParcelable
            }
            if (restoredData.getParcelable<Parcelable>("STATISTICS_OBJECT") != null) {
                mApplication.statistics = restoredData.getParcelable<Statistics>("STATISTICS_OBJECT")
            }
            if (restoredData.getParcelable<Parcelable>("SELECTED_EVENT_OBJECT") != null) {
                mApplication.selectedEvent = restoredData.getParcelable<ActivityBase>("SELECTED_EVENT_OBJECT")
            }
            if (restoredData.getSerializable("SESSION_COOKIES") != null) {
                // Read back as a HashSet of strings, the form the cookies were saved in.
                communityPortal.setCookies(restoredData.getSerializable("SESSION_COOKIES") as HashSet<String>)
            }
            if (restoredData.getString("BATCH_UPDATE") != null) {
                mApplication.setBatchDataTimeStamp(restoredData.getString("BATCH_UPDATE"))
            }
            if (restoredData.getParcelable<Parcelable>("NEXT_ACTIVITY_AVAILABLE") != null) {
                mApplication.nextAvailableActivity = restoredData.getParcelable<ActivityBase>("NEXT_ACTIVITY_AVAILABLE")
            }
            Constants.API_VERSION = restoredData.getString("BACKEND_API_VERSION") ?: ""
            if (restoredData.getParcelable<Parcelable>("NOTIFICATIONS") != null) {
                mApplication.notifications = restoredData.getParcelable<Notifications>("NOTIFICATIONS")
            }
            baseUrlRepository.saveUrl(restoredData.getString("BASE_URL_KEY") ?: "")
            mApplication.setOfflineModeEnabled(restoredData.getBoolean("IS_OFFLINE_ENABLED"))
            mApplication.setChatEnabled(restoredData.getBoolean("IS_CHAT_ENABLED"))
            mApplication.setGeofenceCheckinEnabled(restoredData.getBoolean("GEOFENCE_ENABLED"))
            mApplication.setCanSeeProfileDocuments(restoredData.getBoolean("CREW_CAN_SEE_CREW_DOCUMENTS"))
            mApplication.setCanSeeProfileBasicInfo(restoredData.getBoolean("CREW_CAN_SEE_CREW_PROFILE"))
            mApplication.setCanSeeUnpublishedRosters(restoredData.getBoolean("CREW_CAN_SEE_UNPUBLISHED_ROSTERS"))
            mApplication.setCanSeeProfileQualifications(restoredData.getBoolean("CREW_CAN_SEE_CREW_QUALIFICATIONS"))
            mApplication.setCanSeeStatistics(restoredData.getBoolean("CREW_CAN_SEE_CREW_STATISTICS"))
            mApplication.isCanSeeDutySwap = restoredData.getBoolean("CREW_CAN_SEE_DUTY_SWAP")
            mApplication.isCanSeeLeaveManager = restoredData.getBoolean("CREW_CAN_SEE_LEAVE_MANAGER")
            if (restoredData.getParcelable<Parcelable>("LAST_KNOWN_LOCATION") != null) {
                mApplication.lastKnownLocation = restoredData.getParcelable<Location>("LAST_KNOWN_LOCATION")
            }
            LoginActivityUtils.setIsJAL(restoredData.getBoolean("IS_JAL"))
            mApplication.isCanSeeFlightStats = restoredData.getBoolean("CAN_SEE_FLIGHT_STATUS")
            restoredData.getLongArray("DUTY_SWAP_START_DATES")?.let { DutySwapTempDaysStorage.setDutySwapStartDatesFromBundle(it) }
            restoredData.getLongArray("DUTY_SWAP_END_DATES")?.let { DutySwapTempDaysStorage.setTempEndDatesForSelectedDateFromBundle(it) }
            if (restoredData.getParcelable<Parcelable>("NON_FLIGHT_ACTIVITY_TYPES") != null) {
                mApplication.nonFlightActivityTypes = restoredData.getParcelable<NonFlightActivityTypes>("NON_FLIGHT_ACTIVITY_TYPES")
            }
            // A saved 0 comes back as Date(0), the epoch, rather than null. For example, a null
            // day saved as 0 is restored as Date(0).
            mApplication.lastPublishedDayUTC = Date(restoredData.getLong("LAST_PUBLISHED_DAY"))

            if (restoredData.getParcelable<Parcelable>("TOAST_NOTIFICATIONS_OBJECT") != null) {
                mApplication.toastNotifications = restoredData.getParcelable<ToastNotifications>("TOAST_NOTIFICATIONS_OBJECT")
            }
        }
    }

    /**
     * Applies the DayNight style; it only takes effect on views inflated after the call.
     */
    protected fun setTheme() {
        setTheme(R.style.Theme_CrewAccessAppTheme_DayNight)
    }

    /**
     * The animation is reset and the old one cleared, so repeated taps replay it from the start.
     * Nothing happens when the layout has no backArrow view.
     */
    fun runBackArrowAnimation() {
        val animation: Animation = AnimationUtils.loadAnimation(this@BaseActivity, R.anim.back_arrow_animation)
        animation.reset()
        animation.interpolator = DecelerateInterpolator()

        val backArrowFont: SparkFontTextView? = findViewById(R.id.backArrow)
        backArrowFont?.clearAnimation()
        backArrowFont?.startAnimation(animation)
    }


    /**
     * Shared between the sensor callback and the delayed checks it posts, so a delayed check sees
     * the latest accepted reading.
     */
    internal var lastTimeLightWasChanged: Long = 0
    internal var currLightValue: Float = 0.0f

    private val lightSensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {

            // A reading is accepted only when night mode was not set by hand, the event comes from
            // the light sensor, and at least 4000 ms have passed since the last accepted reading.
            // For example, after a reading accepted at t=10000, the next is taken only after
            // t=14000.
            if (mApplication.isDisplayModeNightSetManually == false && event.sensor.type == Sensor.TYPE_LIGHT && (lastTimeLightWasChanged == 0L || lastTimeLightWasChanged + 4000 < System.currentTimeMillis())) {
                lastTimeLightWasChanged = System.currentTimeMillis()
                currLightValue = event.values[0]
                // Under 3.0 the screen may go dark; anything from 3.0 upward takes the else
                // branch.
                if ((event.values[0] < 3.0f)) {
                    if (mApplication.getDarkMode() == false) {
                        // postponed; the light value is checked again after the delay
                        Handler(Looper.getMainLooper()).postDelayed({
                            // The switch happens only if the latest accepted reading is still
                            // under 3.0 after the delay, so a brief shadow does not flip the
                            // theme.
                            if (currLightValue < 3.0f) {
                                // The new flag and mode are recorded before restarting, so the
                                // recreated screen and later onResume checks agree with the new
                                // theme.
                                setCurrentActivityInNightMode(true)
                                mApplication.setDarkMode(AppCompatDelegate.MODE_NIGHT_YES)
                                restartActivity()
                            }
                        }, 4000)
                    }

                } else {
                    if (mApplication.getDarkMode() == true) {
                        // postponed; the light value is checked again after the delay
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Requires a reading above 3.0. A value of exactly 3.0 enters this
                            // branch but never switches back to day, which gives a small dead
                            // band.
                            if (currLightValue > 3.0f) {
                                setCurrentActivityInNightMode(false)
                                mApplication.setDarkMode(AppCompatDelegate.MODE_NIGHT_NO)
                                restartActivity()
                            }
                        }, 4000)

                    }
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    /**
     * Registers only when the device has a light sensor.
     */
    private fun startToListenForLightChanged() {
        lightSensor?.also { light ->
            mSensorManager?.registerListener(lightSensorListener, light, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * The managers are re-created or refreshed in the application and then cached here on every
     * resume, so the cached fields follow any change made while this screen was paused.
     */
    override fun onResume() {
        super.onResume()

        mApplication.setPubNubUtils()
        mApplication.setAWSManager()
        mAnalytics = mApplication.getAnalytics()
        keyStoreUtils = mApplication.getKeyStoreUtils()
        pubNubUtils = mApplication.getPubNubUtils()
        awsManager = mApplication.awsManager
        registerNetworkStateReceiver(this)

        // Only the first resume records the theme; later resumes keep it for comparison with the
        // application's current mode.
        if (isCurrentActivityInNightMode == null) {
            isCurrentActivityInNightMode = mApplication.getDarkMode()
        }

        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        lightSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)

        if (mApplication.isDisplayModeAuto == true) {
            startToListenForLightChanged()
        }

        if (mApplication.isDisplayModeAuto == true) {
            mSensorManager?.also { senseMan ->
                senseMan.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
                // If another screen changed the application's dark mode while this one was in the
                // background, this instance restarts to match. For example, it was drawn light
                // (false) while the mode is now dark (true).
                if (mApplication.getDarkMode() == true && isCurrentActivityInNightMode == false) {
                    restartActivity()
                } else if (mApplication.getDarkMode() == false && isCurrentActivityInNightMode == true) {
                    restartActivity()
                }
            }
        }
        // Refreshes the chat badge in case messages arrived while the screen was away.
        featureBottomBarManager?.updateChatBadge()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so light readings are only handled while the
        // screen is in the foreground.
        mSensorManager?.unregisterListener(lightSensorListener)
    }

    override fun onStop() {
        // Pairs with registerNetworkStateReceiver in onResume; the isRegistered check makes
        // repeated calls harmless.
        unregisterNetworkStateReceiver()
        super.onStop()
    }

    /**
     * Finishes this instance and starts the same intent again. The new instance starts with a null
     * night-mode flag and takes the current theme on its first resume.
     */
    open fun restartActivity() {
        finish()
        startActivity(getIntent())
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismisses only when the dialog fragment is actually attached, then drops the reference.
        if (mProgress != null && mProgress?.isAdded() == true) {
            mProgress?.dismiss()
        }
        mProgress = null
        Runtime.getRuntime().gc()
    }

    override fun doLogin() {
    }


    override fun handleError(errorMessage: String, isPersistent: Boolean) {
        // Does nothing when the screen has no banner layout. Both branches set the text and show
        // the banner; the error view is nullable, so the text is skipped when it is missing.
        errorMessageLayout?.run {
            if (isPersistent) {
                error?.text = errorMessage
                visibility = View.VISIBLE
            } else if (!isPersistent) {
                error?.text = errorMessage
                visibility = View.VISIBLE
            }
            // A non-persistent banner is hidden 3000 ms after it is shown.
            if (!isPersistent) {
                Handler(Looper.getMainLooper()).postDelayed({ this@BaseActivity.hideErrorLayout() }, 3000)
            }
        }
    }

    override fun hideErrorLayout() {
        errorMessageLayout?.visibility = View.GONE

    }

    /**
     * When called on the UI thread, the block runs at once, so an IllegalStateException from the
     * transaction is caught here. From another thread the block runs later, outside this try.
     */
    open fun createProgressDialog() {
        try {
            runOnUiThread {
                val transaction = supportFragmentManager.beginTransaction()
                // The tag is built from the concrete class name. A previous dialog from the same
                // screen type is removed first, so at most one stays in the fragment manager.
                val prevFragment = supportFragmentManager.findFragmentByTag("progress" + this@BaseActivity.javaClass.simpleName)
                if (prevFragment != null) {
                    transaction.remove(prevFragment)
                }
                transaction.addToBackStack(null)
                // Create and show the dialog.
                mProgress = ProgressDialog()
                mProgress?.show(transaction, "progress" + this@BaseActivity.javaClass.simpleName)
                mProgress?.dismiss()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    /**
     * Uses the shared receiver and registers it only if it is not already registered, so a second
     * resume without a stop does not register it twice.
     */
    open fun registerNetworkStateReceiver(listener: ErrorListener) {
        val r: LocalNetworkStateReceiver = gerReceiver()
        if (!r.isRegistered) {
            r.register(this, Constants.INTENT_FILTER_NETWORK_STATE_RECEIVER)
        }
    }

    /**
     * Creates the receiver on first use and keeps it in localNetworkStateReceiver for later
     * unregistering.
     */
    private fun gerReceiver(): LocalNetworkStateReceiver {
        if (localNetworkStateReceiver == null) {
            localNetworkStateReceiver = LocalNetworkStateReceiver(this)
        }
        return localNetworkStateReceiver as LocalNetworkStateReceiver
    }

    open fun unregisterNetworkStateReceiver() {
        localNetworkStateReceiver?.let {
            if (it.isRegistered) {
                it.unregister(this)
            }
        }
    }

    /**
     * Fetches the current sticky instance of the given class and removes that exact object.
     * Nothing happens when there is no event bus or no such event.
     */
    fun <T : BaseStickyEvent?> removeStickyEvent(eventClass: Class<T>) {
        val eventBus = mApplication.getEventBus()
        val stickyEvent = eventBus?.getStickyEvent(eventClass)
        if (stickyEvent != null) {
            mApplication.getEventBus()?.removeStickyEvent(stickyEvent)
        }
    }

    internal fun setCurrentActivityInNightMode(value: Boolean?) {
        isCurrentActivityInNightMode = value
    }

    /**
     * Shows the popup and restarts the 3000 ms auto-hide timer. Tapping the popup opens the chat
     * list unless the screen already is a chat screen, and both tapping and cancelling clear the
     * sticky chat event.
     */
    fun showChatPopup(message: String) {
        if(::chatPopupLayout.isInitialized) {
            chatPopupLayout.visibility = View.VISIBLE
        }

        floatingLayoutAutoHide()

        // The layout must contain chat_popup_message; the non-null type means a missing view
        // throws here.
        val popupMessageFontView: SparkFontTextView = findViewById(R.id.chat_popup_message)
        popupMessageFontView.text = message

        if(::chatPopupLayout.isInitialized) {
            chatPopupLayout.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    // On the chat screens a tap does nothing, so the chat list is not opened on
                    // top of itself.
                    if (this@BaseActivity !is ChatListActivity && this@BaseActivity !is ChatActivity) {
                        NavigationUtils.navigateToChatListActivity(this@BaseActivity)
                        findViewById<View>(R.id.chat_popup_message_layout).visibility = View.GONE
                        removeStickyEvent(ChatMessageReceivedEvent::class.java)
                    }
                }
            }))
        }

        // The cancel button hides the whole popup layout without navigating.
        findViewById<View>(R.id.chat_cancel).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                findViewById<View>(R.id.chat_popup_message_layout).visibility = View.GONE
                removeStickyEvent(ChatMessageReceivedEvent::class.java)
            }
        }))
    }

    /**
     * Cancels any running timer first, so only the latest popup's 3000 ms countdown hides it. The
     * 1000 ms tick interval has no effect, because onTick is empty.
     */
    fun floatingLayoutAutoHide() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                try {
                    if(::chatPopupLayout.isInitialized) {
                        chatPopupLayout.visibility = View.GONE
                    }
                    this.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    fun updateChatBadge() {
        featureBottomBarManager?.updateChatBadge()
    }

    /**
     * Builds a title-less confirmation dialog from the shared layout; the caller decides when to
     * show it.
     */
    protected fun endSessionDialog(): Dialog {
        val endSessionDialog = Dialog(this)
        endSessionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        endSessionDialog.setContentView(R.layout.dialog_confirm_dismiss_action_with_title)
        val dialogTitle: TextView = endSessionDialog.findViewById(R.id.dialogTitle)
        dialogTitle.text = getString(R.string.login_dialog_end_session_session_title)
        val dialogBody: TextView = endSessionDialog.findViewById(R.id.dialogBody)
        dialogBody.text = getString(R.string.login_dialog_end_session_session_body)
        val actionButton: TextView = endSessionDialog.findViewById(R.id.dialogActionButton)
        actionButton.text = getString(R.string.general_label_ok)
        // OK closes the dialog, restarts at the launch activity and finishes this screen.
        actionButton.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View) {
                endSessionDialog.cancel()
                goToLogin()
                this@BaseActivity.finish()
            }
        }))
        return endSessionDialog
    }

    internal fun goToLogin() {
        // Uses this package's launch intent. The clear-top, new-task and clear-task flags remove
        // the existing back stack, so the user cannot go back to screens from the ended session.
        val mStartActivity: Intent? = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        mStartActivity?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(mStartActivity)
    }

    companion object

}
