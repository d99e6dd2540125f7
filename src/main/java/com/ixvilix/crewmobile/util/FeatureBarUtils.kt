/*
 * Builds, filters and acts on the bottom feature bar, whose entries are identified by localized
 * string-resource names. One shared instance holds the bar's list. The base order comes either
 * from sortFeaturesByPosition or from the default list built on the first getFeatures call. Each
 * getFeatures call with an activity copies that base, keeps Home first, drops the entry for the
 * current screen, and hides the CWP and recency entries when the user or a flag does not allow
 * them. Around that list the class maps names to FeatureBarCell values and icon strings, and
 * computes badge text from application state. On a tap it navigates, tags analytics, or opens a
 * portal URL carrying an encoded session-cookie token.
 */
package com.ixvilix.crewmobile.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixvilix.crewmobile.data.model.PushEvent
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarCell
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.events.GoToDashboardEvent
import com.ixvilix.crewmobile.events.GoToScheduleEvent
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Locale

/**
 * The private constructor leaves getInstance as the only way to obtain an object, so the features
 * and initialFeatures lists below are shared by every screen.
 */
class FeatureBarUtils private constructor() {
    /**
     * The list last handed out by getFeatures, or written by sortFeaturesByPosition. It is null
     * until one of them runs, and getFeatures treats both null and empty as a request to rebuild
     * the default list.
     */
    private var features: ArrayList<String>? = null

    /**
     * Position-ordered base list saved by sortFeaturesByPosition, or the default list when none was
     * saved; getFeatures restores features from it.
     */
    private var initialFeatures: ArrayList<String> = arrayListOf()

    /**
     * Builds badge text keyed by feature, checking only the features named in the given list, so a
     * feature missing from the bar never gets a badge. Quantity badges hold a count as a string,
     * while the pairing-in-advance and open-time badges hold "i". The qualification, document,
     * duty-swap and open-time keys are resource strings, but the chat and pairing keys are the
     * literals "Chat" and "PiA", so readers must look up those exact keys. A name listed twice
     * only rewrites the same entry.
     */
    fun getFeatureBadgesMap(activity: Activity, initialFeatures: ArrayList<String>): HashMap<String, String>{
        val resultMap: HashMap<String, String> = HashMap()

        for (feature in initialFeatures) {
            if (feature == activity.getString(R.string.feature_bar_functionality_qualifications)) {
                checkForExpiringQualifications(activity, resultMap)
            } else if (feature == activity.getString(R.string.feature_bar_functionality_documents)) {
                checkForExpiringDocuments(activity, resultMap)
            } else if (feature == activity.getString(R.string.feature_bar_functionality_duty_swap)) {
                checkForPendingDutySwaps(activity, resultMap)
            } else if (feature == activity.getString(R.string.feature_bar_functionality_chat)) {
                checkForUnreadMessages(activity, resultMap)
            } else if (feature == activity.getString(R.string.feature_bar_functionality_pairing_in_advance)) {
                checkForPIANotifications(activity, resultMap)
            } else if (feature == activity.getString(R.string.feature_bar_functionality_open_time)) {
                checkForOpenTimeRequests(activity, resultMap)
            }
        }

        return resultMap
    }

    /**
     * Shows the "PiA" badge when the application's last known push events include a pairing
     * approval or denial newer than UiUtil.getTimestamp24HoursAgo(). Older events, or a map
     * without these keys, leave resultMap untouched.
     */
    private fun checkForPIANotifications(context: Activity, resultMap: HashMap<String, String>) {
        val crewApp = context.applicationContext as CrewMobileApplication
        val map: Map<String, PushEvent> = crewApp.lastKnownEvents

        // The lastKnownEvents map is keyed by PushEventType name, so at most one event per type
        // survives this filter.
        val filteredMap = map.filter { it.key == PushEventType.PAIRING_APPROVED.name || it.key == PushEventType.PAIRING_DENIED.name }

        val newMap = filteredMap.filter {
            it.value.timestamp > UiUtil.getTimestamp24HoursAgo()
        }

        if (newMap.isNotEmpty()) {
            resultMap["PiA"] = "i"
        }
    }

    /**
     * The badge value is the number of entries in the chat helper's newMessagesChatList, for
     * example "3" for three chats with new messages. A null helper or an empty list adds no badge.
     */
    private fun checkForUnreadMessages(context: Activity, resultMap: HashMap<String, String>) {
        val crewApp = context.applicationContext as CrewMobileApplication
        val pubNubUtils = crewApp.getPubNubUtils()

        if(pubNubUtils != null && pubNubUtils.newMessagesChatList.size > 0){
            resultMap["Chat"] = pubNubUtils.newMessagesChatList.size.toString()
        }
    }

    /**
     * Writes the amountOfPendingRequests value as the duty-swap badge, but only while the
     * application's dutySwapRequests object exists and reports pendingRequest as true.
     */
    fun checkForPendingDutySwaps(activity: Activity, map: HashMap<String, String>) {
        val crewApp = (activity.applicationContext) as CrewMobileApplication

        if(crewApp.dutySwapRequests != null && crewApp.dutySwapRequests != null &&
           crewApp.dutySwapRequests?.pendingRequest == true) {
            map[activity.getString(R.string.feature_bar_functionality_duty_swap)] = crewApp.dutySwapRequests?.amountOfPendingRequests.toString()
        }
    }

    /**
     * Adds the "i" badge whenever any open-time approval or denial event is present in
     * lastKnownEvents. Unlike checkForPIANotifications, this check applies no timestamp window.
     */
    fun checkForOpenTimeRequests(activity: Activity, map: HashMap<String, String>) {
        val crewApp = activity.applicationContext as CrewMobileApplication
        val lastKnownEvents = crewApp.lastKnownEvents
        val filteredMap = lastKnownEvents.filter { it.key == PushEventType.OPEN_TIME_APPROVED.name ||
                it.key == PushEventType.OPEN_TIME_DENIED.name }

        if (filteredMap.isNotEmpty()) {
            map[activity.getString(R.string.feature_bar_functionality_open_time)] = "i"
        }
    }

    /**
     * Uses the profile's criticalQualifications value as the badge, but only when
     * isQualificationExpiring is set. A null profile, meaning no profile is loaded in the
     * application, adds nothing.
     */
    private fun checkForExpiringQualifications(context: Activity, resultMap: HashMap<String, String>) {
        val crewApp = context.applicationContext as CrewMobileApplication
        val profile : Profile? = crewApp.profile

        if (profile != null && profile.isQualificationExpiring) {
            val amountOfExpiringQualifications = profile.criticalQualifications
            resultMap[context.getString(R.string.feature_bar_functionality_qualifications)] = amountOfExpiringQualifications.toString()
        }
    }

    /**
     * Mirrors checkForExpiringQualifications, using isDocumentExpiring and expiringDocuments from
     * the same application profile.
     */
    private fun checkForExpiringDocuments(context: Activity, resultMap: HashMap<String, String>) {
        val crewApp = context.applicationContext as CrewMobileApplication
        val profile : Profile? = crewApp.profile

        if (profile != null && profile.isDocumentExpiring) {
            val amountOfExpiringDocuments = profile.expiringDocuments
            resultMap[context.getString(R.string.feature_bar_functionality_documents)] = amountOfExpiringDocuments.toString()
        }
    }

    /**
     * Converts a configured FeatureBarCell into the display name used everywhere else in this
     * class. A null cell, or any value not listed here, yields an empty string, which matches no
     * feature in the later checks.
     */
    fun mapEnumFromJsonToFeatureBarItemNames(cell: FeatureBarCell?, activity: Context): String {
        return when(cell) {
            FeatureBarCell.CHAT -> activity.getString(R.string.feature_bar_functionality_chat)
            FeatureBarCell.DOCUMENTS ->  activity.getString(R.string.feature_bar_functionality_documents)
            FeatureBarCell.QUALIFICATIONS -> activity.getString(R.string.feature_bar_functionality_qualifications)
            FeatureBarCell.RECENCIES -> activity.getString(R.string.feature_bar_functionality_recency)
            FeatureBarCell.DUTY_SWAP -> activity.getString(R.string.feature_bar_functionality_duty_swap)
            FeatureBarCell.LEAVES -> activity.getString(R.string.feature_bar_functionality_leave)
            FeatureBarCell.CWP -> activity.getString(R.string.feature_bar_functionality_cwp_link)
            FeatureBarCell.TRADE_BOARD -> activity.getString(R.string.feature_bar_functionality_trade_board)
            FeatureBarCell.STATISTICS ->  activity.getString(R.string.feature_bar_functionality_statistics)
            FeatureBarCell.SETTINGS ->  activity.getString(R.string.feature_bar_functionality_settings)
            FeatureBarCell.NOTIFICATIONS ->  activity.getString(R.string.feature_bar_functionality_notifications)
            FeatureBarCell.SCHEDULE ->  activity.getString(R.string.feature_bar_functionality_schedule)
            FeatureBarCell.PROFILE ->  activity.getString(R.string.feature_bar_functionality_profile)
            FeatureBarCell.PAIRING_IN_ADVANCE -> activity.getString(R.string.feature_bar_functionality_pairing_in_advance)
            FeatureBarCell.OFFDAY_REQUESTS -> activity.getString(R.string.feature_bar_functionality_off_day_requests)
            FeatureBarCell.OPEN_TIME -> activity.getString(R.string.feature_bar_functionality_open_time)
            else -> ""
        }
    }

    /**
     * Reverse of mapEnumFromJsonToFeatureBarItemNames, comparing against resource strings in
     * order, so the first equal resource wins. Any unrecognised or null name falls back to
     * PROFILE. The home name has no branch, so it also maps to PROFILE and does not round-trip.
     */
    fun mapFeatureBarItemNamesToEnum(name: String?, activity: Context): FeatureBarCell {
        return when(name) {
            activity.getString(R.string.feature_bar_functionality_chat) -> FeatureBarCell.CHAT
            activity.getString(R.string.feature_bar_functionality_documents) -> FeatureBarCell.DOCUMENTS
            activity.getString(R.string.feature_bar_functionality_qualifications) -> FeatureBarCell.QUALIFICATIONS
            activity.getString(R.string.feature_bar_functionality_recency) -> FeatureBarCell.RECENCIES
            activity.getString(R.string.feature_bar_functionality_duty_swap) -> FeatureBarCell.DUTY_SWAP
            activity.getString(R.string.feature_bar_functionality_leave) -> FeatureBarCell.LEAVES
            activity.getString(R.string.feature_bar_functionality_cwp_link) -> FeatureBarCell.CWP
            activity.getString(R.string.feature_bar_functionality_trade_board) -> FeatureBarCell.TRADE_BOARD
            activity.getString(R.string.feature_bar_functionality_statistics) -> FeatureBarCell.STATISTICS
            activity.getString(R.string.feature_bar_functionality_settings) -> FeatureBarCell.SETTINGS
            activity.getString(R.string.feature_bar_functionality_notifications) -> FeatureBarCell.NOTIFICATIONS
            activity.getString(R.string.feature_bar_functionality_schedule) -> FeatureBarCell.SCHEDULE
            activity.getString(R.string.feature_bar_functionality_profile) -> FeatureBarCell.PROFILE
            activity.getString(R.string.feature_bar_functionality_pairing_in_advance) -> FeatureBarCell.PAIRING_IN_ADVANCE
            activity.getString(R.string.feature_bar_functionality_off_day_requests) -> FeatureBarCell.OFFDAY_REQUESTS
            activity.getString(R.string.feature_bar_functionality_open_time) -> FeatureBarCell.OPEN_TIME
            else -> FeatureBarCell.PROFILE
        }
    }

    /**
     * Returns the text of a string resource paired with each feature name. The home name is
     * covered here even though it has no FeatureBarCell, and an unknown name returns an empty
     * CharSequence.
     */
    fun getIcon(feature: String, mContext: Context): CharSequence {
        when (feature) {
            mContext.getString(R.string.feature_bar_functionality_home) -> {
                return mContext.getString(R.string.home)
            }
            mContext.getString(R.string.feature_bar_functionality_schedule) -> {
                return mContext.getString(R.string.calendar)
            }
            mContext.getString(R.string.feature_bar_functionality_duty_swap) -> {
                return mContext.getString(R.string.users_swap)
            }
            mContext.getString(R.string.feature_bar_functionality_trade_board) -> {
                return mContext.getString(R.string.users_global)
            }
            mContext.getString(R.string.feature_bar_functionality_chat) -> {
                return mContext.getString(R.string.social_wechat)
            }
            mContext.getString(R.string.feature_bar_functionality_profile) -> {
                return mContext.getString(R.string.user)
            }
            mContext.getString(R.string.feature_bar_functionality_settings) -> {
                return mContext.getString(R.string.cog)
            }
            mContext.getString(R.string.feature_bar_functionality_notifications) -> {
                return mContext.getString(R.string.bell)
            }
            mContext.getString(R.string.feature_bar_functionality_documents) -> {
                return mContext.getString(R.string.documents)
            }
            mContext.getString(R.string.feature_bar_functionality_qualifications) -> {
                return mContext.getString(R.string.tags)
            }
            mContext.getString(R.string.feature_bar_functionality_recency) -> {
                return mContext.getString(R.string.tag_calendar)
            }
            mContext.getString(R.string.feature_bar_functionality_statistics) -> {
                return mContext.getString(R.string.data_bars)
            }
            mContext.getString(R.string.feature_bar_functionality_leave) -> {
                return mContext.getString(R.string.calendar_star)
            }
            mContext.getString(R.string.feature_bar_functionality_cwp_link) -> {
                return mContext.getString(R.string.link)
            }
            mContext.getString(R.string.feature_bar_functionality_pairing_in_advance) -> {
                return mContext.getString(R.string.search_globe_airplane)
            }
            mContext.getString(R.string.feature_bar_functionality_off_day_requests) -> {
                return mContext.getString(R.string.star)
            }
            mContext.getString(R.string.feature_bar_functionality_open_time) -> {
                return mContext.getString(R.string.plane_swap)
            }
            else -> return ""
        }
    }

    /**
     * Returns the entries for the bar. Pass a non-null activity to get the list filtered for that
     * screen; with null, the list stored in features is returned as it stands, with any filtering
     * from an earlier call.
     */
    fun getFeatures(activity: Activity?): ArrayList<String> {
        // The default list is built only when nothing is cached. A non-empty list saved by
        // sortFeaturesByPosition suppresses the defaults entirely.
        if (features.isNullOrEmpty()) {
            var tempFeatures = ArrayList<String>()
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_home))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_schedule))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_cwp_link))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_duty_swap))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_trade_board))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_leave))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_pairing_in_advance))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_off_day_requests))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_chat))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_notifications))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_documents))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_qualifications))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_recency))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_statistics))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_profile))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_settings))
            tempFeatures.add(CrewMobileApplication.application.getString(R.string.feature_bar_functionality_open_time))
            // The defaults become the base list only if sortFeaturesByPosition has not already
            // supplied one, so a saved order is never overwritten here.
            if (initialFeatures.isEmpty()) {
                initialFeatures.addAll(tempFeatures)
            }
            if (activity != null) {
                tempFeatures = reworkFeaturesToExcludeCurrentActivity(activity, tempFeatures)
            }
            features = tempFeatures
            return tempFeatures
        }
        // Restores the unfiltered base before filtering. Without this, removals made for one
        // screen would carry over, and an entry dropped on the previous activity would stay
        // missing on the next.
        if (activity != null) {
            features!!.clear()
            features!!.addAll(initialFeatures)
            // The filter returns a fresh list, so features now points to a new object. Lists
            // returned by earlier calls are detached, apart from the one cleared just above.
            features = reworkFeaturesToExcludeCurrentActivity(activity, features!!)
        }
        // When activity is null, this is the very instance held in features, so changes a caller
        // makes to it persist in the shared state.
        return features!!
    }

    /**
     * Turns a name-to-position map into the bar order and stores it as both the current list and
     * the base list. The change takes effect on the next getFeatures call. For example, {"Chat"=2,
     * "PIA"=0, "Home"=1} becomes ["PiA", "Home", "Chat"]. Equal positions keep the HashMap's
     * iteration order, which is not defined.
     */
    fun sortFeaturesByPosition(map: java.util.HashMap<String, Int>) {
        val sortedEntries = map.entries.sortedBy { it.value }
        // Create a new map and insert the sorted entries
        val sortedMap = LinkedHashMap<String, Int>()
        for (entry in sortedEntries) {
            sortedMap[entry.key] = entry.value
        }

        val features = sortedMap.keys.toMutableList()
        // Only the first "PIA" is renamed, to "PiA", the spelling used for the pairing badge key
        // in checkForPIANotifications.
        val result = features.indexOf("PIA")
        if (result != -1) {
            features[result] = "PiA"
        }

        // A list must exist before clearing, because the ?. calls below would otherwise do nothing
        // and only initialFeatures would be updated.
        if (this.features == null) {
            this.features = ArrayList()
        }

        this.features?.clear()
        this.features?.addAll(features)
        // Keeping initialFeatures in step means the next getFeatures call with an activity
        // rebuilds from this saved order, not from the defaults.
        initialFeatures.clear()
        initialFeatures.addAll(features)
    }

    /**
     * Works on a copy, so the caller's list, often the base list itself, is never altered. When
     * Home is already present, it keeps its position instead of being moved to the front.
     */
    private fun reworkFeaturesToExcludeCurrentActivity(activity: Activity, featuresToRework: ArrayList<String>): ArrayList<String> {
        val featuresClone = ArrayList<String>()
        featuresClone.addAll(featuresToRework)

        // Always add the "Home" feature to the first position
        if (!featuresClone.contains(activity.getString(R.string.feature_bar_functionality_home))) {
            featuresClone.add(0, activity.getString(R.string.feature_bar_functionality_home))
        }

        // Remove the current item from the menu
        when (activity.javaClass.simpleName) {
            "DutySwapsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_duty_swap))
            }
            "TradeBoardPostsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_trade_board))
            }
            "LeaveManagerActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_leave))
            }
            "ProfileActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_profile))
            }
            "HomeActivity" -> {
                // Removes the Home entry that may just have been inserted above. For example, on
                // HomeActivity with the default list, the bar starts at Schedule.
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_home))
            }
            "QualificationsRecencyActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_recency))
            }
            "OpenTimeActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_open_time))
            }
            "SettingsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_settings))
            }
            "ProfileStatisticsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_statistics))
            }
            "OpenTimeDetailsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_open_time))
            }
            "NotificationsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_notifications))
            }
            "ChatListActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_chat))
            }
            "ChatActivity" -> {
                // ChatListActivity and ChatActivity both hide chat, and OpenTimeActivity and
                // OpenTimeDetailsActivity both hide open time, so detail screens do not offer a
                // link back to their own section.
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_chat))
            }
            "ProfileDocumentsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_documents))
            }
            "ProfileQualificationsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_qualifications))
            }
            "PairingInAdvanceRequestsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_pairing_in_advance))
            }
            "InboxHistoryItemDetailsActivity" -> {
                // The inbox detail screen hides the notifications entry, the same as
                // NotificationsActivity.
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_notifications))
            }
            "ProfileDetailsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_profile))
            }
            "OffDayRequestsActivity" -> {
                featuresClone.remove(activity.getString(R.string.feature_bar_functionality_off_day_requests))
            }
        }

        // Check if the CWP and Recencies should be visible at all
        return checkIfCWPandRecnciesShouldBeVisible(activity, featuresClone)
    }

    /**
     * Edits the passed list in place and returns that same list. The CWP entry survives only for a
     * logged-in user whose name starts with "chat", "hx", "pg" or "ul", ignoring case. The recency
     * entry survives only while CrewMobileApplication.use29() is true.
     */
    fun checkIfCWPandRecnciesShouldBeVisible(activity: Activity, features: ArrayList<String>): ArrayList<String> {
        val crewApp = (activity.applicationContext) as CrewMobileApplication
        // && binds tighter than ||, so CWP is removed when there is no user, or when the
        // username matches none of the chat, HX, PG or UL prefixes.
        if (crewApp.user == null || !isUserFromChat(crewApp) && !isUserFromHX(crewApp) && !isUserFromPG(crewApp) && !isUserFromUL(crewApp) ) {
            features.remove(activity.getString(R.string.feature_bar_functionality_cwp_link))
        }

        if (CrewMobileApplication.use29().not()) {
            features.remove(crewApp.applicationContext.getString(R.string.feature_bar_functionality_recency))
        }

        return features
    }

    /**
     * Same rules as the activity overload, for callers that have the application object but no
     * activity. Resource strings come from the application context.
     */
    fun checkIfCWPandRecnciesShouldBeVisible(
        app: CrewMobileApplication,
        features: ArrayList<String>
    ): ArrayList<String> {
        // Grouping works as in the activity overload: a null user, or a name matching none of the
        // four prefixes, removes CWP.
        if (app.user == null || !isUserFromChat(app) && !isUserFromHX(app) && !isUserFromPG(app) && !isUserFromUL(app) ) {
            features.remove(app.applicationContext.getString(R.string.feature_bar_functionality_cwp_link))
        }

        if (CrewMobileApplication.use29().not()) {
            features.remove(app.applicationContext.getString(R.string.feature_bar_functionality_recency))
        }

        return features
    }

    /**
     * Routes a tapped entry by comparing its name with each resource string in turn. A name
     * matching none of them does nothing.
     */
    fun featureClicked(feature: String, activity: Activity, communityPortal: CommunityPortal) {
        // Analytics may be null, and then no event is tagged; navigation still happens.
        val analytics = CrewMobileApplication.application.analytics

        when {
            feature == activity.getString(R.string.feature_bar_functionality_home) -> {
                navigateToDashboard(activity)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_HOME.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_schedule) -> {
                navigateToSchedule(activity)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_SCHEDULE.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_duty_swap) -> {
                NavigationUtils.navigateToDutySwaps(activity, 0)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_DUTY_SWAPS.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_trade_board) -> {
                NavigationUtils.navigateToTradeBoard(activity, 0)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_TRADE_BOARD.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_chat) -> {
                NavigationUtils.navigateToChatListActivity(activity)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_CHAT.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_profile) -> {
                NavigationUtils.navigateToProfile(activity)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_PROFILE.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_settings) -> {
                NavigationUtils.navigateToSettings(activity)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_SETTINGS.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_notifications) -> {
                NavigationUtils.navigateToNotifications(activity)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_NOTIFICATIONS.actionName)
            }
            // Documents and qualifications both open with EXTRAS_SORT_BY_EXPIRING set to true,
            // matching the expiring counts shown in their badges.
            feature == activity.getString(R.string.feature_bar_functionality_documents) -> {
                val bundle = Bundle()
                bundle.putBoolean("EXTRAS_SORT_BY_EXPIRING", true)
                NavigationUtils.navigateToDocuments(activity, bundle)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_DOCUMENTS.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_qualifications) -> {
                val bundle = Bundle()
                bundle.putBoolean("EXTRAS_SORT_BY_EXPIRING", true)
                NavigationUtils.navigateToQualifications(activity, bundle)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_QUALIFICATIONS.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_statistics) -> {
                NavigationUtils.navigateToStatistics(activity, null)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_STATISTICS.actionName)
            }
            feature == activity.getString(R.string.feature_bar_functionality_leave) -> {
                NavigationUtils.navigateToLeaveManagerActivity(activity)
                analytics?.tagEvent(UXActionName.FEATURE_BAR_LEAVES.actionName)
            }
            // The event is tagged before goToCWP, so it is recorded even when no browser opens for
            // lack of a token or connection.
            feature == activity.getString(R.string.feature_bar_functionality_cwp_link) -> {
                analytics?.tagEvent(UXActionName.FEATURE_BAR_CWP.actionName)
                goToCWP(activity, communityPortal)
            }
            // The recency, pairing-in-advance, off-day and open-time branches tag no analytics
            // event.
            feature == activity.getString(R.string.feature_bar_functionality_recency) -> {
                NavigationUtils.navigateToQualificationsRecency(activity)
            }
            feature == activity.getString(R.string.feature_bar_functionality_pairing_in_advance) -> {
                NavigationUtils.navigateToPairingInAdvance(activity)
            }
            feature == activity.getString(R.string.feature_bar_functionality_off_day_requests) -> {
                NavigationUtils.navigateToOffDayRequests(activity)
            }
            feature == activity.getString(R.string.feature_bar_functionality_open_time) -> {
                NavigationUtils.navigateToOpenTime(activity)
            }
        }
    }

    /**
     * Opens the crew portal in an external ACTION_VIEW intent. HX and UL users get their own URL
     * template, and every other user, chat users included, gets the PG template.
     */
    private fun goToCWP(activity: Activity, communityPortal: CommunityPortal) {
        val tokenFromCookie: String? = getEncodedTokenFromCookie(communityPortal)
        val url: String
        if (isUserFromHX(CrewMobileApplication.application)) {
            url = String.format(Constants.CREW_WEB_PORTAL_HX, tokenFromCookie)
        } else if (isUserFromUL(CrewMobileApplication.application)) {
            url = String.format(Constants.CREW_WEB_PORTAL_UL, tokenFromCookie)
        } else {
            url = String.format(Constants.CREW_WEB_PORTAL_PG, tokenFromCookie)
        }

        // A null token would be formatted into the URL as text, so the token itself is checked
        // here. Without a token or an internet connection, the tap ends silently with no message.
        if (url.isNotEmpty() && !tokenFromCookie.isNullOrEmpty() && NetworkUtils.isConnectingToInternet(CrewMobileApplication.context)) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            activity.startActivity(i)
        }
    }

    /**
     * Takes the first two characters of the user name. For example, "pg1234" gives "pg", which
     * matches "PG" ignoring case. A null user or name leaves dbName null, and the nullable equals
     * then returns false.
     */
    private fun isUserFromPG(app: CrewMobileApplication): Boolean {
        val dbName = app.user?.userName?.take(2)?.lowercase(Locale.getDefault())
        return dbName.equals("PG", ignoreCase = true)
    }

    private fun isUserFromHX(app: CrewMobileApplication): Boolean {
        val dbName = app.user?.userName?.take(2)?.lowercase(Locale.getDefault())
        return dbName.equals("HX", ignoreCase = true)
    }

    private fun isUserFromUL(app: CrewMobileApplication): Boolean {
        val dbName = app.user?.userName?.take(2)?.lowercase(Locale.getDefault())
        return dbName.equals("UL", ignoreCase = true)
    }

    /**
     * Checks for a four-character "chat" prefix. Names shorter than four characters come back
     * whole from take, so they never match.
     */
    private fun isUserFromChat(app: CrewMobileApplication): Boolean {
        val emailCheck = app.user?.userName?.take(4)?.lowercase(Locale.getDefault())
        return emailCheck.equals("chat", ignoreCase = true)
    }

    /**
     * Extracts the session token from the portal's server cookies and encodes it through
     * EncryptingUtils. For example, a cookie ending "=abc123; Domain=x; Path=/" after the matched
     * name yields "abc123". With no cookies, or none matching, an empty token is passed to
     * tokenFor.
     */
    fun getEncodedTokenFromCookie(communityPortal: CommunityPortal): String? {
        val cookies = communityPortal.serverCookies
        val iPlanetCookie: String
        var token = ""

        if (cookies != null) {
            // The last matching cookie wins
            iPlanetCookie = cookies.lastOrNull { it.contains(Regex("iPlanetDirectoryPro.*")) } ?: ""
        } else {
            iPlanetCookie = ""
        }

        if (iPlanetCookie.isNotEmpty()) {
            // When either delimiter is missing, substringAfter or substringBefore returns the
            // whole string, so a cookie without "; Domain=" keeps every attribute after the value.
            token = iPlanetCookie.substringAfter("iPlanetDirectoryPro=")
                .substringBefore("; Domain=")
        }

        return EncryptingUtils.getInstance().tokenFor(token)
    }

    /**
     * Returns to the home screen and finishes the current activity. When the display mode was
     * changed, the apply flag is raised and the changed flag cleared before the animated
     * transition; otherwise the screen switches without animation.
     */
    private fun navigateToDashboard(activity: Activity) {
        val crewApp = activity.applicationContext as CrewMobileApplication

        @Suppress("UsePropertyAccessSyntax")
        if (crewApp.displayModeWasChanged == true) {
            crewApp.displayModeShouldBeApplied = true
            crewApp.displayModeWasChanged = false
            NavigationUtils.navigateToHomeActivity(activity)
            // The event is posted as sticky, so the home activity still receives it if it
            // subscribes after this call, once it has been started.
            crewApp.eventBus.postSticky(GoToDashboardEvent())
        } else {
            NavigationUtils.navigateToHomeActivityWithoutAnimation(activity)
            crewApp.eventBus.postSticky(GoToDashboardEvent())
        }

        activity.finish()
    }

    /**
     * On HomeActivity only the sticky event is posted, because that activity stays open and
     * switches to the schedule itself. From any other screen the event is posted first, home is
     * started, and the caller is finished.
     */
    private fun navigateToSchedule(activity: Activity) {
        val crewApp = activity.applicationContext as CrewMobileApplication

        if (activity.javaClass.simpleName == "HomeActivity") {
            crewApp.eventBus.postSticky(GoToScheduleEvent())
        } else {
            crewApp.eventBus.postSticky(GoToScheduleEvent())

            @Suppress("UsePropertyAccessSyntax")
            if (crewApp.displayModeWasChanged == true) {
                // Here the display-mode flags are updated after home is started, in the reverse
                // order of navigateToDashboard. The flags end in the same state either way.
                NavigationUtils.navigateToHomeActivity(activity)
                crewApp.displayModeShouldBeApplied = true
                crewApp.displayModeWasChanged = false
            } else {
                NavigationUtils.navigateToHomeActivityWithoutAnimation(activity)
            }
            activity.finish()
        }
    }

    companion object {
        /**
         * Held for the life of the process and created on the first getInstance call.
         */
        private var featureBarUtils: FeatureBarUtils? = null

        fun getInstance(): FeatureBarUtils {
            if (featureBarUtils == null) {
                featureBarUtils = FeatureBarUtils()
            }
            return featureBarUtils!!
        }

        /**
         * Exposes the same instance as a property. The JvmName makes its getter appear to Java
         * callers as instance().
         */
        @get:JvmName("instance")
        val instance: FeatureBarUtils get() = getInstance()
    }
}
