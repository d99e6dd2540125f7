package com.ixvilix.crewmobile.server

import android.content.Context
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.requests.AcknowledgeBroadcastsRequest
import com.ixvilix.crewmobile.server.requests.AcknowledgeNotificationRequestNewAPI
import com.ixvilix.crewmobile.server.requests.BatchRequest
import com.ixvilix.crewmobile.server.requests.CheckInRequest
import com.ixvilix.crewmobile.server.requests.ExportCalendarRequest
import com.ixvilix.crewmobile.server.requests.GateRequest
import com.ixvilix.crewmobile.server.requests.InboxHistoryRequest
import com.ixvilix.crewmobile.server.requests.InboxItemDetailsRequest
import com.ixvilix.crewmobile.server.requests.RegisterTokenRequest
import com.ixvilix.crewmobile.server.requests.ScheduleRequest
import com.ixvilix.crewmobile.server.requests.StatisticsRequest
import com.ixvilix.crewmobile.server.requests.WelcomeRequest
import com.ixvilix.crewmobile.server.requests.bidding.individualswap.RosterSwapRequestCreateRequest
import com.ixvilix.crewmobile.server.requests.bidding.individualswap.RosterSwapRequestModifyRequest
import com.ixvilix.crewmobile.server.requests.bidding.individualswap.RosterSwapRequestsRequest
import com.ixvilix.crewmobile.server.requests.bidding.individualswap.RosterSwapRequestsScheduleRequest
import com.ixvilix.crewmobile.server.requests.bidding.individualswap.RosterSwapRequestsValidDatesRequest
import com.ixvilix.crewmobile.server.requests.bidding.leaves.LeaveDashboardRequest
import com.ixvilix.crewmobile.server.requests.bidding.leaves.LeaveEndDatesRequest
import com.ixvilix.crewmobile.server.requests.bidding.leaves.LeaveGetBidSheetsForRoundRequest
import com.ixvilix.crewmobile.server.requests.bidding.leaves.LeaveGetLeaveDetailsRequest
import com.ixvilix.crewmobile.server.requests.bidding.leaves.LeavePostLeaveRequest
import com.ixvilix.crewmobile.server.requests.bidding.leaves.LeaveStartDatesRequest
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.TradeBoardGetScheduleByIdRequest
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.TradeBoardInitiateSwapRequest
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.TradeBoardMyPostsRequest
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.TradeBoardMyResponsesRequest
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.TradeBoardPostModifyRequest
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.TradeBoardRejectAllResponsesRequest
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.TradeBoardResponsesForPostRequest
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.EncryptingUtils
import com.ixvilix.crewmobile.v2.rosterbuster.domain.SyncWithRosterBusterUseCase
import org.json.JSONArray
import java.util.Date

/**
 * Builds each server request around the shared retrofitRequestBuilder, attaches the callback and
 * portal cookies, and submits it. The welcome, batch and schedule requests are kept in fields
 * because later calls read values from them.
 */
class CrewMobileRequestHandler(
    private val broadcastsParser: BroadcastsParser,
    private val communityPortal: CommunityPortal,
    private val retrofitRequestBuilder: RetrofitRequestBuilder,
    private val syncWithRosterBusterUseCase: SyncWithRosterBusterUseCase,
) {

    // region members

    /**
     * Represents the request for retrieving the elements' data that are include into the Welcome view.
     */
    var welcomeRequest: WelcomeRequest? = null
        /**
         * Only fetchWelcomeData replaces this. Security-token and staff-number lookups elsewhere
         * in this class always use the most recently created instance.
         */
        private set

    /**
     * Represents the instance to download the Batch data .
     */
    private var batchRequest: BatchRequest? = null

    /**
     * Represents the request for the data that fills the Schedule view.
     */
    private var scheduleRequest: ScheduleRequest? = null

    // endregion members

    // region public interface

    /**
     * Retrieves the Welcome data which captures various user and app data.
     * @param context the context to pass to this request.
     * @param callback The callback to invoke to handle server response (object with user's data).
     */
    fun fetchWelcomeData(context: Context, callback: CrewMobileRequestCallback) {
        // The field is replaced before the request is submitted. Later reads see the new instance
        // even if its response has not arrived or fails.
        welcomeRequest = createWelcomeRequest(context)
        welcomeRequest?.let {
            this.configure(it, callback)
            it.submitRequest()
        }
    }

    /**
     * Retrieving batch data.
     * @param context Context The context to pass to this request.
     * @param excluded String? optional value passed to the request as excluded, if present.
     * @param callback CrewMobileRequestCallback The callback to invoke to handle server response (Object with Batch Data object embedded).
     */
    fun fetchBatchDataByDate(context: Context, excluded: String?, callback: CrewMobileRequestCallback) {
        // Kept in the field so getBatchDataTimeStamp reads from the latest batch request. Each
        // call replaces the previous one.
        batchRequest = createBatchRequest(context)
        batchRequest?.let {
            this.configure(it, callback)
            // The parser and the optional exclusion are set before submitRequest so the request
            // carries them when it is sent.
            it.mBroadcastsParser = broadcastsParser
            // A null value leaves the request's exclusion unset instead of passing null.
            excluded?.let { it1 -> it.setExcluded(it1) }
            it.submitRequest()
        }
    }


    /**
     * download latest  gate data from the server
     * @param callback CrewMobileRequestCallback The callback to invoke to handle server response (object with the domain data embedded).
     * @param flightSchedule - the ActivityFly object that is needed to fetch the data for.
     */
    fun fetchGateData(context: Context, callback: CrewMobileRequestCallback, flightSchedule: ActivityFly) {
        val request = createGateRequest(context)
        this.configure(request, callback)
        request.setFlightSchedule(flightSchedule)
        request.submitRequest()
    }


    /**
     * Retrieves the schedule data for the given period range and submits the request.
     * @param context Context The context.
     * @param startDate The start date of the schedule data to retrieve.
     * @param endDate Date The end date of the schedule data to retrieve.
     * @param isCached Boolean flag passed to the schedule request.
     * @param callback The callback to invoke to handle server response (object with schedule data embedded).
     */
    fun fetchPageDataByDates(
        context: Context,
        startDate: Date,
        endDate: Date,
        isCached: Boolean,
        callback: CrewMobileRequestCallback
    ) {
        // This path does not go through configure. The callback, token and cookies are set by hand
        // below.
        scheduleRequest = this.createScheduleRequest(context, isCached)
        scheduleRequest?.let {
            it.crewMobileRequestCallback = callback}


        //set the needed parameters for request
        scheduleRequest?.setStaffNumber(getStuffNumber(context))
        // Unlike configure, the welcome token is copied here in every environment, not only the
        // mock one. With no welcome data, no token is set.
        welcomeRequest?.let {
            scheduleRequest?.setSecurityToken(it.securityToken)
        }
        scheduleRequest?.setToDate(endDate)
        scheduleRequest?.setFromDate(startDate)

        // Missing portal cookies become an empty set, so the request never receives null here.
        val mCookies: HashSet<String> = communityPortal.serverCookies ?: HashSet()
        scheduleRequest?.let {
            it.setCookies(mCookies)
        }
        scheduleRequest?.submitRequest()
    }

    /**
     * Set up various parameters like cookies and callback handler.
     */
    private fun configure(request: AbstractRequest, callback: CrewMobileRequestCallback) {
        // The callback is attached first so the request has a handler before submitRequest is
        // called by the public methods.
        request.crewMobileRequestCallback = callback

        //SET WELCOME TOKEN FOR MOCK ENVIRONMENT
        if (Constants.IS_MOCK_ENVIRONMENT) {
            welcomeRequest?.let {
                request.setSecurityToken(
                    welcomeRequest?.securityToken
                )
            }
        }

        // Missing portal cookies are replaced by an empty set. The ExportCalendarRequest overload
        // does not do this.
        request.setCookies(communityPortal.serverCookies ?: HashSet())
    }

    /**
     * Kotlin picks this overload over the AbstractRequest one whenever the argument's static type
     * is ExportCalendarRequest.
     */
    private fun configure(request: ExportCalendarRequest, callback: CrewMobileRequestCallback) {
        request.crewMobileRequestCallback = callback

        if (Constants.IS_MOCK_ENVIRONMENT) {
            welcomeRequest?.let {
                request.setSecurityToken(
                    welcomeRequest?.securityToken
                )
            }
        }
        // cookies are passed as they are, even when missing
        request.setCookies(communityPortal.serverCookies)
    }

    /**
     * This overload sets no security token, even in the mock environment. Only the callback and
     * cookies are set.
     */
    private fun configure(request: StatisticsRequest, callback: CrewMobileRequestCallback) {
        request.crewMobileRequestCallback = callback

        request.setCookies(
            communityPortal.serverCookies ?: HashSet()
        )
    }

    /**
     * Acknowledge a notification via a new API.
     * @param callback CrewMobileRequestCallback Callback to inform when the request is completed.
     * @param params Extra params to send.
     */
    fun acknowledgeNotificationNewAPI(callback: CrewMobileRequestCallback, params: String?) {
        // With null params nothing is sent and the callback is never invoked. Callers waiting on
        // it must handle that themselves.
        if (params != null) {
            val request = this.createAcknowledgeNotificationRequestNewAPI()
            configure(request, callback)
            request.setParams(params)
            request.submitRequest()
        }
    }

    /**
     * Submits a check-in request for an activity.
     * @param callback  CrewMobileRequestCallback callback  to handle the call back data once is received.
     * @param activityId String Activity Id matched with a valid schedule activity.
     * @param staffNumber String User's staff number.
     * @param startAirportCode String the start airport code of the activity.
     */
    fun checkInActivity(
        callback: CrewMobileRequestCallback,
        activityId: String,
        staffNumber: String,
        startAirportCode: String
    ) {
        val request = createCheckInRequest()
        configure(request, callback)
        request.setParams(staffNumber, activityId, startAirportCode)
        request.submitRequest()
    }

    /**
     * Register the device token to be used for sending push notifications from server.
     * Does nothing while no welcome data is present.
     * @param callback CrewMobileRequestCallback The callback to invoke to handle server response.
     * @param token String the new device token.
     * @param context the request creation needs context
     */
    fun registerToken(callback: CrewMobileRequestCallback, token: String, context: Context) {
        // Without welcome data nothing is sent and the callback is never invoked.
        welcomeRequest?.let {
            val request = createRegisterTokenRequest(context)
            configure(request, callback)
            request.setDeviceToken(token)

            // The staff number comes only from the welcome data, not from the stored fallback that
            // getStuffNumber uses.
            request.setStaffNumber(it.staffNumber)
            request.submitRequest()
        }

    }

    fun getExportedCalendar(
        context: Context,
        staffNumber: String,
        startDate: String,
        endDate: String,
        generateEventsAs: String,
        generateAllDay: Boolean,
        generateReminders: Boolean,
        callback: CrewMobileRequestCallback
    ) {
        // Inside apply, this is statically an ExportCalendarRequest, so the ExportCalendarRequest
        // overload of configure is chosen. That overload passes cookies through even when null.
        val request = createExportCalendarRequest(context).apply {
            configure(this, callback)
            setParameters(
                staffNumber,
                startDate,
                endDate,
                generateEventsAs,
                generateAllDay,
                generateReminders
            )
        }
        request.submitRequest()
    }

    fun getStatistics(
        context: Context,
        callback: CrewMobileRequestCallback
    ) {
        // The StatisticsRequest overload is chosen here for the same reason, so no security token
        // is set.
        val request = createStatisticsRequest(context).apply {
            configure(this, callback)
        }
        request.submitRequest()
    }

    /**
     * Returns an empty string when no batch request has been created yet or when its timeStamp is
     * null. Callers cannot tell these cases apart.
     */
    fun getBatchDataTimeStamp(): String {
        batchRequest?.timeStamp.let {
            return it ?: ""
        }
    }

    fun acknowledgeBroadcasts(
        callback: CrewMobileRequestCallback,
        msgReferences: java.util.ArrayList<Int>
    ) {
        val acknowledgeBroadcastsRequest = createAcknowledgeBroadcastsRequest()
        this.configure(acknowledgeBroadcastsRequest, callback)
        acknowledgeBroadcastsRequest.msgRefernces = msgReferences
        acknowledgeBroadcastsRequest.submitRequest()
    }

    fun fetchRosterSwapRequestsSchedule(
        context: Context,
        startDate: Date,
        endDate: Date,
        staffNumber: String?, callback: CrewMobileRequestCallback
    ) {

        // staffNumber may be null and is passed through as is.
        val request = createRosterSwapScheduleRequest(context)
        this.configure(request, callback)
        request.setStaffNumber(staffNumber)
        request.setFromDate(startDate)
        request.setToDate(endDate)
        request.submitRequest()
    }

    fun fetchRosterSwapRequests(
        context: Context,
        callback: CrewMobileRequestCallback
    ) {
        val request = createRosterSwapRequestsRequest(context)
        this.configure(request, callback)
        request.submitRequest()
    }

    fun fetchRosterSwapRequestsValidDates(
        context: Context,
        callback: CrewMobileRequestCallback
    ) {
        val request = createRosterSwapRequestsValidDates(context)
        this.configure(request, callback)
        request.submitRequest()
    }

    fun addRosterSwapRequest(
        context: Context,
        startDate: Date,
        endDate: Date,
        staffId: String,
        callback: CrewMobileRequestCallback
    ) {
        val request = createRosterSwapRequestCreate()
        this.configure(request, callback)
        request.setFromDate(startDate)
        request.setToDate(endDate)
        request.setStaffNumber(staffId)
        request.submitRequest()
    }

    fun modifyRosterSwapRequest(
        context: Context,
        action: DutySwapUtils.Action,
        description: String,
        requestId: String?,
        requestVersion: String?, callback: CrewMobileRequestCallback
    ) {
        val request = createRosterSwapRequestModify()
        this.configure(request, callback)
        // action, requestId and requestVersion are set together before the request is sent.
        request.setActionRequested(action)
        request.description = description
        request.setRequestId(requestId)
        request.setRequestVersion(requestVersion)
        request.submitRequest()
    }

    fun fetchMyTradeBoardPosts(
        context: Context,
        callback: CrewMobileRequestCallback
    ){
        val request = TradeBoardMyPostsRequest(retrofitRequestBuilder, context)
        this.configure(request, callback)
        request.submitRequest()
    }

    fun fetchMyTradeBoardResponses(
        context: Context,
        callback: CrewMobileRequestCallback
    ){
        val request = TradeBoardMyResponsesRequest(retrofitRequestBuilder, context)
        this.configure(request, callback)
        request.submitRequest()
    }

    fun fetchTradeBoardResponsesForPost(
        context: Context,
        callback: CrewMobileRequestCallback,
        id: String
    ){
        val request = TradeBoardResponsesForPostRequest(retrofitRequestBuilder, context)
        this.configure(request, callback)
        request.setParam(id)
        request.submitRequest()
    }

    fun modifyTradeBoardPostRequest(action: Action?, reqId: String, versionNumber: String, callback: CrewMobileRequestCallback){
        val request = TradeBoardPostModifyRequest(retrofitRequestBuilder)
        this.configure(request, callback)
        // A null action is passed through to the request unchanged.
        request.actionRequested = action
        request.setRequestId(reqId)
        request.setRequestVersion(versionNumber)
        request.submitRequest()
    }

    fun fetchTradeBoardScheduleForRequestId(context: Context, reqId: String, callback: CrewMobileRequestCallback){
        val request = TradeBoardGetScheduleByIdRequest(retrofitRequestBuilder, context)
        this.configure(request, callback)
        request.requestId = reqId
        request.submitRequest()
    }

    fun initiateSwapOnTradeBoard(reqId: String, callback: CrewMobileRequestCallback){
        val request = TradeBoardInitiateSwapRequest(retrofitRequestBuilder)
        this.configure(request, callback)
        request.tradeId = reqId
        request.submitRequest()
    }

    fun rejectAllResponsesForPost(tradeBoardId: String, callback: CrewMobileRequestCallback){
        val req = TradeBoardRejectAllResponsesRequest(retrofitRequestBuilder)
        this.configure(req, callback)
        req.tradeBoardId = tradeBoardId
        req.submitRequest()
    }

    /**
     * Every leave and inbox request is configured through the AbstractRequest overload of
     * configure, so cookies default to an empty set.
     */
    fun fetchLeavesDashboard(context: Context, callback: CrewMobileRequestCallback) {
        val request = LeaveDashboardRequest(retrofitRequestBuilder, context);
        this.configure(request, callback);
        request.submitRequest();
    }

    fun fetchLeaveStartDates(context: Context, leaveDomainCode: String, callback: CrewMobileRequestCallback){
        val request = LeaveStartDatesRequest(retrofitRequestBuilder, context);
        this.configure(request, callback);
        request.leaveDomainCode = leaveDomainCode;
        request.submitRequest();
    }

    fun fetchLeaveEndDates(context: Context, leaveDomainCode: String, startDate: String, deassignDays: JSONArray?, exchangeLeaveId: Int?, callback: CrewMobileRequestCallback) {
        val request = LeaveEndDatesRequest(retrofitRequestBuilder, context);
        this.configure(request, callback);
        // The exchange id and de-assign days are sent only when present. Otherwise they stay unset
        // on the request.
        exchangeLeaveId?.let {
            request.exchangeLeaveId = it;
        }
        deassignDays?.let{
            request.deassignDays = it;
        };
        request.leaveDomainCode = leaveDomainCode;
        request.startDate = startDate
        request.submitRequest();
    }

    fun fetchBidSheetsForRound(context: Context, leaveId: Int, roundNumber: Int, callback: CrewMobileRequestCallback){
        val req = LeaveGetBidSheetsForRoundRequest(retrofitRequestBuilder, context);
        this.configure(req, callback);
        req.leaveId = leaveId;
        req.roundNumber = roundNumber;
        req.submitRequest();
    }

    fun postLeave(
        context: Context,
        leaveDomainCode: String,
        offset: String,
        assignDays: JSONArray,
        deassignDays: JSONArray?,
        exchangeLeaveId: Int?,
        exchangeLeaveVersion: Int?,
        swapLeaveIdFrom: Int?,
        swapLeaveIdTo: Int?,
        callback: CrewMobileRequestCallback
    ) {
        val req = LeavePostLeaveRequest(retrofitRequestBuilder, context);
        this.configure(req, callback)
        req.assignDays = assignDays;
        deassignDays?.let {
            req.deassignDays = it;
        };
        req.offset = offset;
        req.leaveDomainCode = leaveDomainCode;
        // Unlike deassignDays, these four values are set even when null, so null reaches the
        // request's setters.
        req.exchangeLeaveId = exchangeLeaveId;
        req.exchangeLeaveVersion = exchangeLeaveVersion;
        req.swapLeaveIdFrom = swapLeaveIdFrom;
        req.swapLeaveIdTo = swapLeaveIdTo;
        req.submitRequest();
    }

    fun fetchLeaveDetails(context: Context, leaveId: String, callback: CrewMobileRequestCallback) {
        val req = LeaveGetLeaveDetailsRequest(retrofitRequestBuilder, context);
        this.configure(req, callback)
        req.leaveId = leaveId;
        req.submitRequest();
    }

    fun fetchLeaveStartDatesWithDeasssignDays(
        context: Context,
        leaveDomainCode: String,
        deassignDays: JSONArray,
        exchangeLeaveId: Int,
        callback: CrewMobileRequestCallback
    ) {
        // This uses the same request class as fetchLeaveStartDates, with the exchange id and
        // de-assign days added before the domain code.
        val request = LeaveStartDatesRequest(retrofitRequestBuilder, context);
        this.configure(request, callback);
        request.exchangeLeaveId = exchangeLeaveId;
        request.deassignDays = deassignDays;
        request.leaveDomainCode = leaveDomainCode;
        request.submitRequest();
    }

    /**
     * The index, count and staff number are passed through unchecked. Paging bounds are left to
     * the request and the server.
     */
    fun fetchInboxHistoryItems(context: Context, status: String, isCritical: Boolean, startIndex: Int, count: Int, staffNumber: String, callback: CrewMobileRequestCallback) {
        val req = InboxHistoryRequest(retrofitRequestBuilder, context);
        this.configure(req, callback);
        req.setCritical(isCritical);
        req.setStatus(status);
        req.setStartIndex(startIndex);
        req.setCount(count);
        req.setStaffNumber(staffNumber);
        req.submitRequest();
    }

    fun fetchInboxItemDetails(context: Context, id: Int, callback: CrewMobileRequestCallback) {
        val req = InboxItemDetailsRequest(retrofitRequestBuilder, context);
        this.configure(req, callback)
        req.setId(id);
        req.submitRequest();
    }

    // endregion public interface


    //region creation of requests
    private fun createRosterSwapScheduleRequest(context: Context): RosterSwapRequestsScheduleRequest {
        // All factory methods build a new request around the shared retrofitRequestBuilder. Those
        // that take a Context pass it to the request.
        return RosterSwapRequestsScheduleRequest(retrofitRequestBuilder, context)

    }

    private fun createRosterSwapRequestsRequest(context: Context): RosterSwapRequestsRequest {
        return RosterSwapRequestsRequest(retrofitRequestBuilder, context);
    }

    private fun createRosterSwapRequestsValidDates(context: Context): RosterSwapRequestsValidDatesRequest {
        return RosterSwapRequestsValidDatesRequest(retrofitRequestBuilder, context);
    }

    private fun createRosterSwapRequestCreate(): RosterSwapRequestCreateRequest {
        return RosterSwapRequestCreateRequest(retrofitRequestBuilder);
    }

    private fun createRosterSwapRequestModify(): RosterSwapRequestModifyRequest {
        return RosterSwapRequestModifyRequest(retrofitRequestBuilder);
    }

    fun createAcknowledgeBroadcastsRequest(): AcknowledgeBroadcastsRequest{
        return AcknowledgeBroadcastsRequest(retrofitRequestBuilder)
    }

    fun createExportCalendarRequest(context: Context): ExportCalendarRequest {
        return ExportCalendarRequest(retrofitRequestBuilder, context)
    }

    fun createStatisticsRequest(context: Context): StatisticsRequest {
        return StatisticsRequest(retrofitRequestBuilder, context)
    }

    /**
     * Will create the schedule request.
     *
     * @return a ScheduleRequest object
     */
    internal fun createScheduleRequest(context: Context, isCached: Boolean): ScheduleRequest {
        return ScheduleRequest(retrofitRequestBuilder, context, isCached);
    }

    /**
     * Will create the batch request.
     *
     * @return a BatchRequest object
     */
    internal fun createBatchRequest(context: Context): BatchRequest {
        // The batch request is the only one given syncWithRosterBusterUseCase.
        return BatchRequest(retrofitRequestBuilder, context, syncWithRosterBusterUseCase);
    }

    /**
     * Will create the welcome request.
     *
     * @return a WelcomeRequest object
     */
    internal fun createWelcomeRequest(context: Context): WelcomeRequest  {
        return WelcomeRequest(retrofitRequestBuilder, context);
    }

    /**
     * Will create the gate request.
     *
     * @return a GateRequest object
     */
    internal fun createGateRequest(context: Context): GateRequest {
        return GateRequest(retrofitRequestBuilder, context)
    }

    /**
     * Will create the AcknowledgeNotificationRequest object for the new  API.
     * @return AcknowledgeNotificationRequest an instance of the request.
     */
    internal fun createAcknowledgeNotificationRequestNewAPI(): AcknowledgeNotificationRequestNewAPI {
        return AcknowledgeNotificationRequestNewAPI(retrofitRequestBuilder)
    }

    /**
     * Will create the CheckInRequest  object.
     * @return CheckInRequest an instance of the request.
     */
    internal fun createCheckInRequest(): CheckInRequest {
        return CheckInRequest(retrofitRequestBuilder)
    }

    /**
     * Will create the RegisterTokenRequest  object.
     * @return RegisterTokenRequest an instance of the request.
     */
    internal fun createRegisterTokenRequest(context: Context): RegisterTokenRequest {
        return RegisterTokenRequest(retrofitRequestBuilder, context)
    }

    //endregion creation of requests


    /**
     * Staff number from the welcome data, falling back to the stored one.
     */
    private fun getStuffNumber(context: Context): String? {
        // The staff number from the current welcome data takes priority.
        var staffNumber: String? =
            welcomeRequest?.staffNumber
        // Without welcome data, or when it has no staff number, the value stored on the device is
        // used. The result may still be null if neither source has one.
        if (staffNumber == null) {
            staffNumber = EncryptingUtils.getInstance().retrieveStaffNumber(context)
        }
        return staffNumber
    }

}
