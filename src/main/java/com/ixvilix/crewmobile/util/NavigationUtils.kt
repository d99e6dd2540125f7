package com.ixvilix.crewmobile.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixvilix.crewmobile.CalendarSettingsActivity
import com.ixvilix.crewmobile.ChatListActivity
import com.ixvilix.crewmobile.CreateLeaveRequestActivity
import com.ixvilix.crewmobile.CrewMemberListActivity
import com.ixvilix.crewmobile.CrewMobileSplashActivity
import com.ixvilix.crewmobile.DashboardMakerActivity
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.DisplaySettingsActivity
import com.ixvilix.crewmobile.DutySwapConfirmationActivity
import com.ixvilix.crewmobile.DutySwapsActivity
import com.ixvilix.crewmobile.FlightTrainingDetailsActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.LeaveManagerActivity
import com.ixvilix.crewmobile.LeaveRequestsHistoryActivity
import com.ixvilix.crewmobile.LeaveSearchCrewOnLeaveActivity
import com.ixvilix.crewmobile.LeaveSlotsActivity
import com.ixvilix.crewmobile.LeaveSplitActivity
import com.ixvilix.crewmobile.LeaveSwapComparisonActivity
import com.ixvilix.crewmobile.LeaveSwapSearchActivity
import com.ixvilix.crewmobile.NotificationsActivity
import com.ixvilix.crewmobile.OffDayRequestFormActivity
import com.ixvilix.crewmobile.OffDayRequestsActivity
import com.ixvilix.crewmobile.OpenTimeActivity
import com.ixvilix.crewmobile.OpenTimeDetailsActivity
import com.ixvilix.crewmobile.PairingInAdvanceDetailsActivity
import com.ixvilix.crewmobile.PairingInAdvanceRequestsActivity
import com.ixvilix.crewmobile.PairingInAdvanceSearchActivity
import com.ixvilix.crewmobile.ProfileActivity
import com.ixvilix.crewmobile.ProfileDetailsActivity
import com.ixvilix.crewmobile.ProfileDocumentsActivity
import com.ixvilix.crewmobile.ProfileQualificationsActivity
import com.ixvilix.crewmobile.ProfileStatisticsActivity
import com.ixvilix.crewmobile.QualificationsRecencyActivity
import com.ixvilix.crewmobile.SettingsActivity
import com.ixvilix.crewmobile.SwapDetailsActivity
import com.ixvilix.crewmobile.TradeBoardDetailsActivity
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.TradeBoardResponsesForMyPostActivity
import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.OffDayConfig
import com.ixvilix.crewmobile.data.model.bidding.otm.OTMType
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PAIConfig
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.SearchCriteria
import com.ixvilix.crewmobile.data.model.schedule.Pairing

import java.util.ArrayList
import java.util.Date

/**
 * Stateless helpers that each build an explicit Intent for one screen, attach its extras and start
 * it from the given Context or Activity. Extra keys are plain strings shared with the receiving
 * activities, so a renamed key here must be renamed there too.
 */
object NavigationUtils {

  /**
    * Opens the splash screen after a widget has been clicked.
    * @param context the context
    */
  @JvmStatic
  fun widgetClicked(context: Context) {
    val launchIntent:Intent = Intent(context, CrewMobileSplashActivity::class.java).apply {
      //flag used as we are launching activity from the non-activity context
      flags = Intent.FLAG_ACTIVITY_NEW_TASK
      // ACTION_MAIN with CATEGORY_LAUNCHER makes this intent match the one the home screen sends
      // for the app icon.
      action = Intent.ACTION_MAIN
      addCategory(Intent.CATEGORY_LAUNCHER)
    }
    context.startActivity(launchIntent)
  }

  /**
    * Opens the login screen. This function creates the new application task.
    * This will clear up all the activities.
    *
    * @param activity the activity from which this is called
    */
  fun navigateToLogin(activity: Activity) {
    activity.startActivity(getAppRestartIntent(activity))
  }

  /**
    * Opens the login screen. This function creates the new application task.
    * This will clear up all the activities.
    *
    * @param activity the activity from which this is called
    */
  fun navigateToLogin(activity: Context) {
    // Works from any Context because getAppRestartIntent already sets FLAG_ACTIVITY_NEW_TASK.
    activity.startActivity(getAppRestartIntent(activity))
  }

  /**
    * Opens the profile activity.
    * @param context the context
    */
  fun navigateToProfile(context: Context) {
    val intent = Intent(context, ProfileActivity::class.java)
    context.startActivity(intent)
  }

  fun navigateToCrewOnFlightListActivity(context: Context) {
    val intent = Intent(context, CrewMemberListActivity::class.java)
    context.startActivity(intent)
  }

  /**
    * Opens the flight training details activity.
    * @param context the context
    */
  fun navigateToFlightTrainingActivity(context: Context) {
    val intent = Intent(context, FlightTrainingDetailsActivity::class.java)
    context.startActivity(intent)
  }

  /**
    * Opens the home activity.
    *
    * @param context the activity
    */
  fun navigateToHomeActivity(context: Activity) {
    val intent = Intent(context, HomeActivity::class.java).apply {
      // CLEAR_TOP finishes everything above an existing HomeActivity in the task; without
      // SINGLE_TOP that existing instance is also finished and recreated with this intent.
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    context.startActivity(intent)
    // The transition only applies when called right after startActivity, so keep it directly after
    // that call.
    context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
  }


  /**
    * Opens the home activity.
    * @param context the current context
    */
  fun navigateToHomeActivityWithoutAnimation(context: Context) {
    val intent = Intent(context, HomeActivity::class.java).apply {
      //flag used as we are launching activity from the non-activity context
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    context.startActivity(intent)
   }

  /**
    * Creates a new application restart intent.
    *
    * @param context the context used to create the intent.
    * @return [Intent] the intent.
    */
  private fun getAppRestartIntent(context: Context): Intent {
    val loginIntent = Intent(context, CrewMobileSplashActivity::class.java)
    // NEW_TASK with CLEAR_TASK finishes every activity in the app's task before the splash starts,
    // so Back cannot return to a screen from the previous session. Both navigateToLogin overloads
    // depend on this.
    loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    return loginIntent
  }

  /**
    * Opens the duty swap confirmation activity.
    * @param activity the current active activity
    * @param bundle [Bundle] object with [Bundle] parameters.
    */
  fun navigateToDutySwapConfirmationActivity(
    activity: Activity,
    bundle: Bundle
  ) {
    val intent = Intent(activity, DutySwapConfirmationActivity::class.java).apply {
      putExtras(bundle)
    }
    // The result comes back to this activity's onActivityResult with request code 1235, so the
    // caller must check for that same value.
    activity.startActivityForResult(intent, 1235)
  }

  /**
    * Opens the duty swap details activity.
    * @param activity the current active activity
    * @param bundle [Bundle] object with [Bundle] parameters.
    */
  fun navigateToDutySwapDetailsActivity(
    activity: Context,
    bundle: Bundle
  ) {
    val intent = Intent(activity, SwapDetailsActivity::class.java).apply {
      putExtras(bundle)
    }
    activity.startActivity(intent)
  }

  /**
    * Opens the trade board details activity.
    * @param activity the current active activity
    * @param bundle [Bundle] object with [Bundle] parameters.
    */
  fun navigateToTradeBoardDetailsActivity(
    activity: Activity,
    bundle: Bundle
  ) {
    val intent = Intent(activity, TradeBoardDetailsActivity::class.java).apply {
      putExtras(bundle)
    }
    // The caller must match request code 1236 in onActivityResult to receive this screen's result.
    activity.startActivityForResult(intent, 1236)
  }

  /**
    * Opens the trade board responses for my post activity.
    * @param activity the current active activity
    * @param bundle [Bundle] object with [Bundle] parameters.
    */
  fun navigateToTradeBoardResponsesForMyPostActivity(
    activity: Context,
    bundle: Bundle
  ) {
    val intent = Intent(activity, TradeBoardResponsesForMyPostActivity::class.java).apply {
      putExtras(bundle)
    }
    activity.startActivity(intent)
  }

  /**
    * Opens the activity details activity.
    * @param activity the current active activity
    */
  fun navigateToActivityDetails(
    activity: Context
  ) {
    activity.startActivity(Intent(activity, DetailsActivity::class.java))
  }

  /**
    * Closes the current activity
    * @param activity the activity to close
    */
  fun removeCurrentScreen(activity: Activity) {
    activity.finish()
  }

  /**
    * Opens the settings activity.
    * @param viewActivity the activity
    */
  fun navigateToSettings(viewActivity: Activity) {
    viewActivity.startActivity(Intent(viewActivity, SettingsActivity::class.java))
  }

  /**
    * Opens the notifications activity.
    * @param viewActivity the activity
    */
  fun navigateToNotifications(viewActivity: Activity) {
    viewActivity.startActivity(Intent(viewActivity, NotificationsActivity::class.java))
  }

  /**
    * Opens the qualifications recency activity.
    * @param viewActivity the activity
    */
  fun navigateToQualificationsRecency(
    viewActivity: Activity
  ) {
    viewActivity.startActivity(Intent(viewActivity, QualificationsRecencyActivity::class.java))
  }

  /**
    * Navigate to documents activity
    *
    * @param viewActivity activity
    * @param bundle optional extras
    */
  fun navigateToDocuments(viewActivity: Activity, bundle: Bundle?) {
    val mIntent =
      Intent(viewActivity, ProfileDocumentsActivity::class.java)
    // A null bundle starts the screen with no extras.
    bundle?.let {
      mIntent.putExtras(bundle)
    }
    viewActivity.startActivity(mIntent)
  }

  /**
    * Navigate to qualifications activity
    *
    * @param viewActivity activity
    */
  fun navigateToQualifications(viewActivity: Activity, bundle: Bundle?) {
    val mIntent = Intent(viewActivity, ProfileQualificationsActivity::class.java)
    bundle?.let {
      mIntent.putExtras(bundle)
    }
    viewActivity.startActivity(mIntent)
  }

  /**
    * Navigate to pairing-in-advance
    *
    * @param viewActivity activity
    */
  fun navigateToPairingInAdvance(viewActivity: Activity) {
    val mIntent = Intent(viewActivity, PairingInAdvanceRequestsActivity::class.java)
    viewActivity.startActivity(mIntent)
  }

  /**
    * Navigate to statistics
    *
    * @param viewActivity activity
    * @param bundle optional extras
    */
  fun navigateToStatistics(viewActivity: Activity, bundle: Bundle?) {
    val mIntent = Intent(viewActivity, ProfileStatisticsActivity::class.java)
    bundle?.let {
      mIntent.putExtras(bundle)
    }
    viewActivity.startActivity(mIntent)
  }

  /**
    * Navigate to Duty Swaps
    *
    * @param viewActivity activity
    * @param pagePosition page number
    */
  fun navigateToDutySwaps(viewActivity: Activity, pagePosition: Int?) {
    val mIntent = Intent(viewActivity, DutySwapsActivity::class.java)
    // An Int? argument resolves to the Serializable overload of putExtra, and a null pagePosition
    // is still stored under the key. The receiver has to treat a null value the same as an absent
    // one; navigateToOpenTime leaves the key out instead.
    mIntent.putExtra("PAGE_POSITION_EXTRAS", pagePosition)
    viewActivity.startActivity(mIntent)
  }

  /**
   * Navigate to Trade Board
   *
   * @param viewActivity activity
   * @param pagePosition page number
   */
  fun navigateToTradeBoard(viewActivity: Activity, pagePosition: Int?) {
    val mIntent = Intent(viewActivity, TradeBoardPostsActivity::class.java)
    // Same nullable storage as navigateToDutySwaps: a null pagePosition is still put under the
    // key.
    mIntent.putExtra("PAGE_POSITION_EXTRAS", pagePosition)
    viewActivity.startActivity(mIntent)
  }

  /**
    * Navigate to Display settings page
    * @param viewActivity the activity
    */
  fun navigateToDisplaySettingsActivity(viewActivity: Activity) {
    viewActivity.startActivity(Intent(viewActivity, DisplaySettingsActivity::class.java))
  }

  /**
    * Navigate to Chat List
    * @param viewActivity the activity
    */
  fun navigateToChatListActivity(viewActivity: Activity) {
    viewActivity.startActivity(Intent(viewActivity, ChatListActivity::class.java))
  }

  /**
    * Opens the leave manager activity.
    */
  fun navigateToLeaveManagerActivity(viewActivity: Activity) {
    viewActivity.startActivity(Intent(viewActivity, LeaveManagerActivity::class.java))
  }

  fun navigateToLeaveManagerActivityClearTop(viewActivity: Activity) {
    val intent = Intent(viewActivity, LeaveManagerActivity::class.java).apply {
      // Without NEW_TASK this only clears within the caller's task: activities above an existing
      // LeaveManagerActivity are finished, and if none is there a new one is simply started.
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
    viewActivity.startActivity(intent)
  }

  /**
    * Opens the leave requests history activity.
    * @param viewActivity the activity
    */
  fun navigateToLeaveRequestsHistoryActivity(
    viewActivity: Activity,
    bundle: Bundle?
  ) {
    val intent = Intent(viewActivity, LeaveRequestsHistoryActivity::class.java)
    bundle?.let {
      intent.putExtras(bundle)
    }
    viewActivity.startActivity(intent)
  }

  /**
    * Navigate to leave creation activity
    * @param viewActivity the context
    */
  fun navigateToLeaveCreationActivity(viewActivity: Context, bundle: Bundle?) {
    val intent = Intent(viewActivity, CreateLeaveRequestActivity::class.java)
    bundle?.let {
      intent.putExtras(bundle)
    }
    viewActivity.startActivity(intent)
  }

  /**
    * Navigate to leave swap search activity
    * @param viewActivity the context
    */
  fun navigateToLeaveSwapSearchActivity(viewActivity: Context, bundle: Bundle?) {
    val intent = Intent(viewActivity, LeaveSwapSearchActivity::class.java)
    bundle?.let {
      intent.putExtras(bundle)
    }
    viewActivity.startActivity(intent)
  }

  /**
    * Opens the profile details activity.
    */
  fun navigateToProfileDetails(activity: Activity) {
    activity.startActivity(Intent(activity, ProfileDetailsActivity::class.java))
  }

  /**
    * Opens the user calendar settings activity.
    */
  fun navigateToCalendarSettingsActivity(activity: Activity) {
    activity.startActivity(Intent(activity, CalendarSettingsActivity::class.java))
  }

  /**
    * Opens the dashboard maker activity.
    */
  fun navigateToDashboardMakerActivity(activity: Activity) {
    activity.startActivity(Intent(activity, DashboardMakerActivity::class.java))
  }

  fun navigateToLeavesMonthSelection(
    activity: Activity,
    personAwardId: Int,
    roundNumber: Int
  ) {
    val intent = Intent(activity, LeaveSlotsActivity::class.java).apply {
      // The award id is stored under the event id key, and the receiver reads it by that key name.
      putExtra("EXTRA_LEAVE_EVENT_ID", personAwardId)
      putExtra("EXTRA_LEAVE_ROUND_NUMBER", roundNumber)
    }
    activity.startActivity(intent)
  }

  /**
    * Navigates to leave splits
    * @param activity the activity
    * @param bundle optional extras
    */
  fun navigateToLeaveSplits(
    activity: Activity,
    bundle: Bundle?
  ) {
    val intent = Intent(activity, LeaveSplitActivity::class.java)
    bundle?.let {
      intent.putExtras(bundle)
    }
    // If LeaveSplitActivity already sits in this task it is moved to the front rather than created
    // again, so the new extras reach it through onNewIntent, not onCreate.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    activity.startActivity(intent)
  }

  fun navigateToLeaveSwapComparison(
    context: Context,
    bundle: Bundle
  ) {
    val intent = Intent(context,LeaveSwapComparisonActivity::class.java)
    intent.putExtras(bundle)
    context.startActivity(intent)
  }

  /**
    * Navigates to crew on leave search
    * @param [context]
    */
  fun navigateToSearchCrewOnLeaveActivity(
    context: Context
  ) {
    var intent = Intent(context, LeaveSearchCrewOnLeaveActivity::class.java)
    context.startActivity(intent)
  }

  fun navigateToPAISearch(context:Context,paiConfig:PAIConfig){
    val intent = Intent(context, PairingInAdvanceSearchActivity::class.java).apply {
      putExtra("EXTRA_PAI_CONFIG",paiConfig)
    }
    context.startActivity(intent)
  }

  fun navigateToPAIDetails(context: Context,pairing: PairingDetails,paiConfig: PAIConfig,
                           searchCriteria:SearchCriteria){
    val intent = Intent(context, PairingInAdvanceDetailsActivity::class.java).apply {
      putExtra("EXTRA_PAI_CONFIG",paiConfig)
      putExtra("EXTRA_SEARCH_CRITERIA",searchCriteria)
      putExtra("EXTRA_PAIRING_DETAILS",pairing)
    }
    context.startActivity(intent)
  }

  /**
   * Only the pairing is sent here, so PairingInAdvanceDetailsActivity must cope with no
   * EXTRA_PAI_CONFIG and no EXTRA_SEARCH_CRITERIA.
   */
  fun navigateToPAIDetails(context: Context,pairing: PairingDetails){
    val intent = Intent(context, PairingInAdvanceDetailsActivity::class.java).apply {
      putExtra("EXTRA_PAIRING_DETAILS",pairing)
    }
    context.startActivity(intent)
  }

  fun navigateToOffDayRequests(context:Activity){
    context.startActivity(Intent(context, OffDayRequestsActivity::class.java))
  }

  fun navigateToDayOffRequestForm(
    context: Activity,
    offdayConfig: OffDayConfig
  ){
    val intent = Intent(context,OffDayRequestFormActivity::class.java).apply {
      putExtra("EXTRA_OFFDAY_CONFIG", offdayConfig)

    }
    context.startActivity(intent)
  }

  fun navigateToOpenTime(
    activity: Activity,
    pagePosition: Int? = null
  ) {
    val intent = Intent(activity, OpenTimeActivity::class.java)
    // The key is left out when pagePosition is null, so the receiver's default applies;
    // navigateToDutySwaps and navigateToTradeBoard store the null instead.
    if (pagePosition != null) {
      intent.putExtra("PAGE_POSITION_EXTRAS", pagePosition)
    }
    activity.startActivity(intent)
  }

  fun navigateToOpenTimeWithBundle(
    activity: Activity,
    start: Date,
    end: Date,
    patterns: String?,
    pairingNumber: String?
    ) {
    val intent = Intent(activity, OpenTimeActivity::class.java).apply {
      // Dates travel as epoch milliseconds, so the receiver rebuilds them with Date(long); for
      // example a start of 1000 ms after the epoch is sent as the Long 1000.
      putExtra("EXTRA_OPEN_TIME_START", start.time)
      putExtra("EXTRA_OPEN_TIME_END", end.time)
      // the pairing id is only passed along with pattern labels
      patterns?.let {
        putExtra("EXTRA_OPEN_TIME_PATTERN_LABELS", it)
        pairingNumber?.let {
          putExtra("EXTRA_OPEN_TIME_PAIRING_ID", pairingNumber)
        }
      }
    }
    activity.startActivity(intent)
  }

  fun navigateToOpenTimeWithPairingData(
    activity: Activity,
    pairingData: ArrayList<Pairing>
  ) {
    val intent = Intent(activity, OpenTimeActivity::class.java).apply {
     // This key holds a list of Pairing here but a String in navigateToOpenTimeWithBundle, so
     // OpenTimeActivity has to check the value's type before reading it. The list goes through the
     // Serializable overload, so its elements are serialized along with it.
     putExtra("EXTRA_OPEN_TIME_PATTERN_LABELS", pairingData)
    }
    activity.startActivity(intent)
  }

  fun navigateToOpenTimeDetails(
    context: Context,
    details: String,
    requestData: ArrayList<String>,
    violationsData:ArrayList<String>
  ) {
    val intent = Intent(context, OpenTimeDetailsActivity::class.java).apply {
      // NEW_TASK lets a non-activity Context start this screen; CLEAR_TOP finishes anything above
      // an existing OpenTimeDetailsActivity.
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      putExtra("EXTRA_OPEN_TIME_REQUEST_DETAILS_FROM_SEARCH", details)
      putExtra("EXTRA_OPEN_TIME_REQUEST_DETAILS_FROM_HISTORY", requestData)
      putExtra("EXTRA_OPEN_TIME_VIOLIATIONS", violationsData)
    }
    context.startActivity(intent)
  }

  fun navigateToOpenTimeDetailsWithDataFromSchedule(
    context: Context,
    details: String,
    list: ArrayList<Pairing>? = null
  ) {
    val intent = Intent(context, OpenTimeDetailsActivity::class.java).apply {
      // Same flags as navigateToOpenTimeDetails, so this can also be called from a non-activity
      // Context.
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      putExtra("EXTRA_OPEN_TIME_REQUEST_DETAILS_FROM_SEARCH", details)
      list?.let {
        // The strategy is sent as the enum constant's name, and only together with the list, so a
        // receiver that finds no strategy also finds no pattern to drop.
        putExtra("EXTRA_OPEN_TIME_REQUEST_DETAILS_SWAP_STRATEGY", OTMType.SWAP.name)
        putExtra("EXTRA_OPEN_TIME_SWAP_PATTERN_LABEL_TO_DROP", list)
      }
    }
    context.startActivity(intent)
  }
}
