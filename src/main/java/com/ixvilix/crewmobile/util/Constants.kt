/*
 * Holds the app-wide constants in one Kotlin singleton object: an HTTP verb enum, an enum of
 * leave-day rejection reasons with user-facing texts, and a long set of server endpoint paths.
 * Most paths are relative and carry %s placeholders that are filled positionally, so the order of
 * arguments must match the order of placeholders in each template. A few members are var rather
 * than val (mock flag, auth URL, API version, portal URLs), so they act as shared mutable
 * configuration. Any code that assigns them changes what every later reader of the object sees,
 * and reads made before an assignment get the initial values shown here.
 */
package com.ixvilix.crewmobile.util

import android.content.IntentFilter

object Constants {
    /**
     * Lists the three verbs a request can be tagged with; adding a verb here also means handling
     * it wherever these values are matched.
     */
    enum class RequestType {
        GET,
        POST,
        PUT,
    }

    /**
     * Each entry pairs a selection rule with the message text attached to it. Several texts, such
     * as the REQUIRED_*_DAYS entries, end in a trailing space after "on" or "include", so they
     * read as prefixes rather than complete sentences.
     */
    enum class LeaveManagerDaySelectionFilters(val description: String) {
        CARRY_OVER_DAYS_FILTER("Carryover bids are not allowed"),
        EVENT_PERIOD_FILTER("Day is not within event period"),
        POINTS_FILTER("Not enough points balance available"),
        REQUEST_LENGTH_FILTER("Request length is not allowed"),
        REQUIRE_SAME_NUMBERS_OF_DAYS_FILTER("Request must match required length"),
        REQUIRED_END_DAYS_FILTER("Request must end on "),
        REQUIRED_DAYS_FILTER("Request must include "),
        REQUIRED_START_DAYS_FILTER("Request must start on "),
        TODAY_DAY_FILTER("Today's date not available "),
        ROSTER_PERIOD_FILTER("Request cannot include days from this roster"),
        SLOTS_FILTER("There are no slots available on this date"),
        /**
         * TAKEN_START_DAYS_FILTER and TAKEN_END_DAYS_FILTER carry identical descriptions, so the
         * text cannot tell them apart; compare the enum constants themselves, not their
         * descriptions.
         */
        TAKEN_START_DAYS_FILTER("Selected date not available"),
        TAKEN_END_DAYS_FILTER("Selected date not available"),
        PERIOD_END_FILTER("Selected date not available for start"),
        UNPUBLISHED_FREEZE_FILTER("Request cannot include first unpublished roster"),
        UNPUBLISHED_ROSTER_FILTER("Request can only include days from unpublished roster"),
        THRESHOLD_FILTER("Request must start further into published roster"),
        LEAVE_BALANCE_FILTER("Balance is too low"),
        REQUIRED_DIFFERENT_DAYS_ON_EXCHANGE_FILTER("Days cannot be exchanged for the same days"),
        COMPANY_ASSIGNMENT_FILTER("Company assignment expired"),
        COUPLE_COMPANY_ASSIGNMENT_FILTER("Date not available for couple crew"),
        CREW_BLOCKED_DAYS_FILTER("Date is outside of employment range"),
        /**
         * This description uses a typographic apostrophe while TODAY_DAY_FILTER uses a straight
         * one, so string comparisons against these texts must match the exact character.
         */
        ACCEPTOR_POINTS("Swap member does not have enough points balance"),
        ACCEPTOR_LEAVE_BALANCE("Swap member’s balance is too low"),
        CREW_NOT_ACTIVE_IN_GROUP("Crew must be active"),
        LEAVE_CHANGED("Leave has been changed"),
        SWAP_APPROVED_BY_OTHER_CREW("Leave no longer available for swap"),
        SWAP_EXPIRED_THRESHOLD("Swap has expired"),
        SWAP_EXPIRED_FREEZE_WINDOW("Leave cannot be part of first unpublished roster"),
        SWAP_EXPIRED_EVENT_STATUS("Event no longer Open"),
        LEAVE_ALREADY_EXISTS("Leave already exists"),
    }

    /**
     * Starts false, and because it is a var it can be switched at runtime; every reader shares the
     * one value held by this object.
     */
    var IS_MOCK_ENVIRONMENT = false
    val CSRF_TOKEN = "ws/v1/auth/csrf-token"
    /**
     * Empty until assigned, so anything built from it before an assignment starts from an empty
     * string.
     */
    var AUTH_URL = ""
    /**
     * MOCK_AUTHENTICATION and CERT_AUTHENTICATION are two separate authentication paths; the mock
     * one has no "ws/v1" prefix.
     */
    val MOCK_AUTHENTICATION = "authenticate"
    val CERT_AUTHENTICATION = "ws/v1/auth/authenticate"
    val GET_SESSION_VALIDATION_URL = "ws/v1/auth/validity"
    val GET_MOCK_SIGN_OUT = "logout"
    val GET_WELCOME_URL = "rest/welcome/"
    /**
     * Takes two arguments in order: the first is placed right after "rest/batch/", the second
     * becomes the excluded value. For example, "abc" and "x" give "rest/batch/abc?excluded=x".
     */
    val GET_BATCH_URL_WITH_PARAMETERS = "rest/batch/%s?excluded=%s"
    /**
     * There is no slash between "chunked" and the first placeholder, so the first argument is
     * appended directly to "chunked" and must supply its own leading separator if one is needed.
     */
    val GET_CHUNKED_BATCH_URL_WITH_PARAMETERS = "rest/batch/chunked%s?excluded=%s"
    val GET_SCHEDULE_URL = "rest/schedule/%s/%s"
    val GET_SCHEDULE_URL_FLAT = "rest/schedule/flat/%s/%s"
    val GET_FLIGHT_STATUS_URL = "rest/flightstatus/flat/%s/%s/dep/%s/%s"
    /**
     * Needs eight arguments: four path segments come first, then arrivalAirportCode,
     * legSequenceNumber, scheduledDepartureTime and scheduledArrivalTime, in that order.
     */
    val GET_CREW_MEMBER_URL = "rest/crewonflight/%s/%s/%s/%s?arrivalAirportCode=%s&legSequenceNumber=%s&scheduledDepartureTime=%s&scheduledArrivalTime=%s"
    val POST_ACKNOWLEDGE_NOTIFICATIONS = "rest/notification/acknowledge"
    /**
     * The _2_4 variant adds one path segment that the plain POST_CHECK_IN_ACTIVITY lacks, so the
     * two are not interchangeable.
     */
    val POST_CHECK_IN_ACTIVITY_2_4 = "rest/checkin/%s"
    val POST_CHECK_IN_ACTIVITY = "rest/checkin"
    val POST_REGISTER_PUSH_NOTIFICATION = "rest/mobile/register"
    val POST_REGISTER_PUSH_NOTIFICATION_STAFF_NUMBER = "rest/mobile/register/%s"
    /**
     * Takes six arguments: three path segments, then level, showMeAsBusy and showDetails. The _2_5
     * variant below has only two path segments, so it takes five.
     */
    val GET_EXPORT_CALENDAR = "rest/schedule/export/%s/%s/%s?level=%s&showMeAsBusy=%s&showDetails=%s"
    val GET_EXPORT_CALENDAR_2_5 = "rest/schedule/export/%s/%s?level=%s&showMeAsBusy=%s&showDetails=%s"
    val GET_STATISTICS = "rest/crewstatistics"
    val POST_ACKNOWLEDGE_BROADCASTS = "rest/broadcast/acknowledge"
    /**
     * Private entries such as this one can be read only from inside this object.
     */
    private val POST_LAST_KNOWN_EVENTS = "rest/push/crew?windowId=%s"
    val GET_ROSTER_SWAP_REQUESTS_ETB = "rest/bidding/dutySwap/rosterSwapRequests/etb?staffIds=%s"
    val GET_ROSTER_SWAP_REQUESTS_SCHEDULE = "rest/bidding/dutySwap/rosterSwapRequests/schedules?startDate=%s&endDate=%s&acceptingStaffId=%s"
    val GET_ROSTER_SWAP_REQUESTS_SCHEDULE_FOR_REQUEST_ID = "rest/bidding/dutySwap/rosterSwapRequests/%s/schedules"
    val GET_ROSTER_SWAP_REQUESTS = "rest/bidding/dutySwap/rosterSwapRequests"
    val GET_ROSTER_SWAP_REQUESTS_VALID_DATES = "rest/bidding/dutySwap/rosterSwapRequests/validRequestDates"
    val POST_ROSTER_SWAP_REQUESTS_CREATE = "rest/bidding/dutySwap/rosterSwapRequests"
    val PUT_ROSTER_SWAP_REQUESTS_MODIFY = "rest/bidding/dutySwap/rosterSwapRequests/%s"
    val POST_TRADE_BOARD = "rest/bidding/dutySwap/tradeBoardPosts"
    val GET_TRADE_BOARD_MY_RESPONSES = "rest/bidding/dutySwap/tradeBoard/rosterSwapRequests?staffRole=initiator"
    val GET_TRADE_BOARD_MY_POSTS = "rest/bidding/dutySwap/staff/tradeBoardPosts?criteria=active"
    val GET_TRADE_BOARD_RESPONSES_FOR_POST_ID = "rest/bidding/dutySwap/tradeBoard/rosterSwapRequests?tradeBoardId=%s&staffRole=acceptor"
    val PUT_TRADE_BOARD_MODIFY = "rest/bidding/dutySwap/tradeBoardPosts/%s"
    val GET_TRADE_BOARD_SCHEDULE_FOR_POST_ID = "rest/bidding/dutySwap/tradeboard/schedules?tradeBoardId=%s"
    /**
     * The first two placeholders sit directly before "base=" with no separator of their own, so
     * whatever is passed there is spliced verbatim into the query string ahead of the seven named
     * parameters.
     */
    val GET_TRADE_BOARD_SEARCH = "rest/bidding/dutySwap/tradeBoardPosts?%s%sbase=%s&endDate=%s&fleet=%s&flightNumber=%s&layover=%s&rank=%s&startDate=%s"
    val POST_TRADE_BOARD_INITIATE_SWAP = "rest/bidding/dutySwap/tradeboard/rosterSwapRequest"
    val PUT_TRADE_BOARD_REJECT_ALL = "rest/bidding/dutySwap/tradeBoard/%s/rosterSwapRequests"
    val GET_DUTY_SWAP_DASHBOARD = "rest/bidding/duty-swap/crew/dashboard"
    private val GET_DUTY_SWAP_PERMISSIONS = "rest/bidding/duty-swap/crew/new-swap-permission"
    val GET_DUTY_SWAP_START_DATES = "rest/bidding/duty-swap/crew/direct-swaps/start-dates"
    /**
     * Needs the chosen start date as its only argument.
     */
    val GET_DUTY_SWAP_END_DATES = "rest/bidding/duty-swap/crew/direct-swaps/end-dates?startDate=%s"
    /**
     * The query lists end before start, so the end date must be passed as the first argument and
     * the start date as the second.
     */
    val GET_DUTY_SWAP_SCHEDULE = "rest/bidding/duty-swap/crew/schedule?end=%s&start=%s"
    val POST_DUTY_SWAP_SUBMIT = "rest/bidding/duty-swap/crew/direct-swaps/submit"
    val POST_DUTY_SWAP_CHECK_ACCEPTOR_SCHEDULE = "rest/bidding/duty-swap/crew/direct-swaps/check-acceptor-schedule"
    val GET_DUTY_SWAPS_GET_SCHEDULES = "rest/bidding/duty-swap/crew/swaps/%s"
    val POST_DUTY_SWAP_CANCEL = "rest/bidding/duty-swap/crew/swaps/%s/cancel"
    val POST_DUTY_SWAP_ACCEPT = "rest/bidding/duty-swap/crew/swaps/%s/accept"
    val POST_DUTY_SWAP_REJECT = "rest/bidding/duty-swap/crew/swaps/%s/reject"
    val GET_TRADE_BOARD_START_DATES = "rest/bidding/duty-swap/crew/trade-board/start-dates"
    val GET_TRADE_BOARD_NEW_SEARCH_FILTER_DATA = "rest/bidding/duty-swap/crew/trade-board/search-filter-data"
    val POST_TRADE_BOARD_NEW_SEARCH = "rest/bidding/duty-swap/crew/trade-board/search"
    val GET_TRADE_BOARD_POST_DETAILS = "rest/bidding/duty-swap/crew/trade-board/posts/%s"
    val POST_TRADE_BOARD_NEW_INITIATE_SWAP = "rest/bidding/duty-swap/crew/trade-board/posts/%s/responses/submit"
    val GET_TRADE_BOARD_RESPONSES_FOR_POST = "rest/bidding/duty-swap/crew/trade-board/posts/%s/responses"
    val POST_TRADE_BOARD_PAUSE = "rest/bidding/duty-swap/crew/trade-board/posts/%s/pause"
    val POST_TRADE_BOARD_RESUME = "rest/bidding/duty-swap/crew/trade-board/posts/%s/resume"
    val POST_TRADE_BOARD_REJECT_ALL = "rest/bidding/duty-swap/crew/trade-board/posts/%s/responses/reject-all"
    val POST_TRADE_BOARD_REMOVE_POST = "rest/bidding/duty-swap/crew/trade-board/posts/%s/remove"
    val POST_TRADE_BOARD_NEW_SUBMIT = "rest/bidding/duty-swap/crew/trade-board/posts/submit"
    val POST_TRADE_BOARD_HISTORY = "rest/bidding/duty-swap/crew/trade-board/history"
    val GET_LEAVE_DOMAINS = "rest/bidding/leave-manager/crew-members/dictionaries/leave-domains"
    val GET_LEAVE_DASHBOARD_BATCH = "rest/bidding/leave-manager/crew-members/dashboard-batch"
    val GET_LEAVE_DASHBOARD = "rest/bidding/leave-manager/crew-members/dashboard"
    val GET_LEAVE_ACTUAL_LEAVES = "rest/bidding/leave-manager/crew-members/actual-leaves?staffId=%s"
    val GET_LEAVE_BALANCES = "rest/bidding/leave-manager/crew-members/balances?staffId=%s"
    val GET_LEAVE_HISTORY = "rest/bidding/leave-manager/crew-members/leaves/approved"
    val GET_REQUESTS_HISTORY = "rest/bidding/leave-manager/crew-members/leaves/requested"
    val GET_LEAVE_START_DATES = "rest/bidding/leave-manager/crew-members/leaves/calendar/start-dates"
    val GET_LEAVE_END_DATES = "rest/bidding/leave-manager/crew-members/leaves/calendar/end-dates"
    val POST_LEAVE = "rest/bidding/leave-manager/crew-members/leaves"
    val GET_LEAVE_DETAILS = "rest/bidding/leave-manager/crew-members/leaves/%s/details"
    val GET_LEAVE_BID_SHEETS = "rest/bidding/leave-manager/bid-sheet/%s/%s"
    val POST_BID_SHEETS_SUBMIT = "rest/bidding/leave-manager/bid-sheet/submit"
    val GET_SLOTS_SUMMARY = "rest/bidding/leave-manager/bid-sheet/slots-summary/%s"
    val POST_LEAVE_SWAPS_SEARCH = "rest/bidding/leave-manager/crew-members/leave-swaps/search"
    val POST_INITIATE_LEAVE_SWAP = "rest/bidding/leave-manager/crew-members/leave-swaps"
    val POST_CANCEL_LEAVE_REQUEST = "rest/bidding/leave-manager/crew-members/leaves/%s/cancel"
    val POST_ACCEPT_LEAVE_SWAP = "rest/bidding/leave-manager/crew-members/leave-swaps/%s/accept"
    val POST_REJECT_LEAVE_SWAP = "rest/bidding/leave-manager/crew-members/leave-swaps/%s/reject"
    val GET_SWAPS_START_DATES = "rest/bidding/leave-manager/crew-members/leave-swaps/calendar/start-dates"
    val GET_SWAPS_END_DATES = "rest/bidding/leave-manager/crew-members/leave-swaps/calendar/end-dates"
    val GET_SEARCH_CREW_ON_LEAVE_DETAILS = "rest/bidding/leave-manager/crew-members/leaves/search/details"
    val POST_SEARCH_CREW_ON_LEAVE = "rest/bidding/leave-manager/crew-members/leaves/search"
    val GET_EVENT_RANK = "rest/bidding/leave-manager/crew-members/calculate-ranking"
    val POST_COUPLE_SETTINGS = "rest/bidding/leave-manager/crew-members/couple-settings"
    val POST_SPLIT_SETTINGS = "rest/bidding/leave-manager/crew-members/split-settings"
    val GET_PAI_CONFIG = "rest/bidding/pairings/staff/config?crewType=%s"
    val GET_PAIRING_REQUESTS = "rest/bidding/pairings/staff/pairing-requests"
    val GET_PAI_POSSIBLE_DAYS = "rest/bidding/pairings/staff/possible-days"
    /**
     * The first placeholder is a bare query fragment with no key, placed before the three named
     * range and fleet parameters, so it must already be encoded as key=value text.
     */
    val GET_PAI_SEARCH = "rest/bidding/pairings/staff?%s&startDateTimeRange=%s&endDateTimeRange=%s&fleets=%s"
    val POST_PAI_REQUEST = "rest/bidding/pairings/staff"
    val GET_OFFDAY_CONFIG = "rest/bidding/offdays/staff/config?crewType=%s"
    val GET_OFFDAY_REQUESTS = "rest/bidding/offdays/staff"
    val POST_OFFDAY_START_DAYS = "rest/bidding/offdays/staff/start-dates"
    val POST_OFFDAY_END_DAYS = "rest/bidding/offdays/staff/end-dates"
    val POST_OFFDAY_REQUEST = "rest/bidding/offdays/staff/submit"
    val POST_OFFDAY_CANCEL = "rest/bidding/offdays/staff/%s/cancel"
    /**
     * Takes four arguments in order: page number, page size, sort field and sort order.
     */
    val GET_OPEN_TIME_DASHBOARD = "rest/bidding/open-time/crew/dashboard?pageNumber=%s&pageSize=%s&sortField=%s&sortOrder=%s"
    val GET_OPEN_TIME_SEARCH_DATA = "rest/bidding/open-time/crew/search/data?openTimeType=%s"
    private val GET_OPEN_TIME_REQUEST_DETAILS = "rest/bidding/open-time/crew/open-time-details/%s"
    private val POST_OPEN_TIME_SEARCH = "rest/bidding/open-time/crew/search"
    private val POST_OPEN_TIME_REVIEW = "rest/bidding/open-time/crew/review"
    private val POST_OPEN_TIME_ADD = "rest/bidding/open-time/crew/submit/add"
    val POST_OPEN_TIME_DROP = "rest/bidding/open-time/crew/submit/drop"
    private val POST_OPEN_TIME_SWAP = "rest/bidding/open-time/crew/submit/swap"
    val GET_OPEN_TIME_POSSIBLE_PAIRINGS_TO_DROP = "rest/bidding/open-time/crew/schedule?start=%s&end=%s"

    //Inbox URL
    val GET_INBOX_ITEMS = "/rest/inbox/items?critical=%s&status=%s&firstResult=%s&maxResults=%s"
    /**
     * The inbox paths begin with "/", unlike the other relative paths here, so any code that joins
     * them to a base URL sees a different prefix. This variant adds one path segment ahead of the
     * same four query values used by GET_INBOX_ITEMS.
     */
    val GET_INBOX_ITEMS_2_4 = "/rest/inbox/items/%s?critical=%s&status=%s&firstResult=%s&maxResults=%s"
    private val GET_INBOX_ARCHIVED_ITEMS = "/rest/inbox/items?&status=ARCHIVED&firstResult=%s&maxResults=%s"
    val GET_INBOX_ITEM_DETAILS="/rest/notifications-delta/id/%s"
    /**
     * This is the only absolute URL in the set. It uses the S3 virtual-hosted form: the first
     * argument becomes the bucket subdomain and the second the object key.
     */
    val GET_AVATAR_IMAGE="https://%s.s3.amazonaws.com/%s"

    //Navigation Constants
    val ID_DTL_SCREEN="isDtlPg"

    //Custom broadcast receiver intent filter
    val INTENT_FILTER_NETWORK_STATE_RECEIVER:IntentFilter = IntentFilter("com.ixvilix.crewmobile.ui.components.receiver.NETWORK_STATE")

    //Env name
    private val FUNCTIONAL_TEST_ENVIRONMENT = "e2e"

    /**
     * Defaults to "1.2" and is a var, so it can be replaced at runtime; readers get whichever
     * value was last assigned.
     */
    var API_VERSION = "1.2"

    /**
     * These three portal URLs start empty and have no value until something assigns them.
     */
    var CREW_WEB_PORTAL_HX = ""
    var CREW_WEB_PORTAL_PG = ""
    var CREW_WEB_PORTAL_UL = ""

    //ProfileSubMenu constants
    private val PROFILE_SUB_MENU_TITLES= arrayOf(
        "Basic Information",
        "Crew Statistics",
        "Documents",
        "Qualifications",
    )

    /**
     * Stored as a Float in meters, so 1500f is a radius of 1.5 km.
     */
    val GEOFENCE_RADIUS_IN_METERS = 1500f
    /**
     * Here the key string is identical to the constant's own name.
     */
    val EXTRAS_SWAP_STATUS_DESCRIPTION = "EXTRAS_SWAP_STATUS_DESCRIPTION"
}
