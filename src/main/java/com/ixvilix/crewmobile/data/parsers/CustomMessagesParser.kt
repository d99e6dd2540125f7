package com.ixvilix.crewmobile.data.parsers

import org.json.JSONObject

/**
 * Keeps a process-wide table of text strings keyed by the dotted names sent in a JSON object, so
 * callers can look up a server-supplied label by name. populateMessagesMap must run before lookups
 * return anything; until then every lookup gives null. Lookups go through the Labels enum, whose
 * value string is the exact key matched against the table.
 */
object CustomMessagesParser {

    /**
     * Shared by every caller of the object; it is never cleared, so keys from an earlier populate
     * call stay unless a later call overwrites them.
     */
    private val messagesMap = HashMap<String, String>()

    fun populateMessagesMap(json: JSONObject) {
        // Every top-level key is copied, and a key seen again replaces the older text. An
        // exception from getString is not caught here, so it reaches the caller with the keys read
        // so far already stored.
        json.keys().forEachRemaining { key ->
            messagesMap[key] = json.getString(key)
        }
    }

    fun getMessageIfAvailable(key: Labels): String? {
        // Returns null when the key was never loaded; for example, Labels.flight looks up
        // "localize.schedule.flight" and gives null until a JSON object containing that key has
        // been passed to populateMessagesMap.
        return if (messagesMap.containsKey(key.value)) {
            messagesMap[key.value]
        } else null
    }

    /**
     * Constant names are only Kotlin handles; lookup uses value alone, so renaming a constant
     * keeps its text, while editing a value string changes which JSON key it reads.
     */
    enum class Labels(val value: String) {

        acknowledgeManually("localize.acknowledgeManually.button"),
        newPairingRequest("localize.bidding.newPairingRequest"),
        /**
         * Matching is exact, so this key does not pick up the longer keys that start with it, such
         * as the one for exchangeLeaveType.
         */
        leaveManager("localize.bidding.leaveManager"),
        scheduleChangesView("localize.scheduleChangesView.header"),
        training("localize.schedule.training"),
        ipFencingMessage("alerts.checkInNotAvailable.ipFencing.message"),
        scheduleExportPopover("localize.scheduleExportPopover.header"),
        off("localize.schedule.off"),
        scheduleIllegality("messages.scheduleIllegality.screen.explanation"),
        exchangeLeaveType("localize.bidding.leaveManager.exchangeLeaveType"),
        manageBidSheets("localize.bidding.leaveManager.manageBidSheets"),
        newTradeBoardPost("localize.bidding.newTradeBoardPost"),
        scheduleDismissed("localize.scheduleDismissed"),
        flightLog("localize.menu.flightLog"),
        bidSettingCoupleDescription("localize.bidding.leaveManager.bidSettingCoupleDescription"),
        lmRequestHistory("localize.bidding.leaveManager.requestHistory"),
        layover("localize.schedule.layover"),
        directSwaps("localize.bidding.directSwaps"),
        broadcastMessages("localize.broadcastMessages.header"),
        checkInNotAvailable_illegalities_message("alerts.checkInNotAvailable.illegalities.message"),
        travel("localize.schedule.travel"),
        wtm("localize.menu.wtm"),
        statistics("localize.menu.statistics"),
        dutySwap("localize.bidding.dutySwap"),
        balances("localize.menu.balances"),
        /**
         * The plural is a separate key from layover's, so each has its own entry and one can be
         * present while the other is missing.
         */
        layovers("localize.schedule.layover.plural"),
        ipFencingHeader("alerts.checkInNotAvailable.ipFencing.header"),
        hotel("localize.schedule.hotel"),
        checkInNotAvailable_illegalities_header("alerts.checkInNotAvailable.illegalities.header"),
        ground("localize.schedule.ground"),
        wtmHistory("localize.wtm.history"),
        checkInNotAvailable_otherReasons_message("alerts.checkInNotAvailable.otherReasons.message"),
        scheduleRejected("localize.scheduleRejected"),
        schedule("localize.menu.schedule"),
        messageCenter("localize.menu.messageCenter"),
        requestForms("localize.menu.requestForms"),
        reconfirmation_explanation("messages.reconfirmation.explanation"),
        lm_mixedLeaveType("localize.bidding.leaveManager.mixedLeaveType"),
        allowances("localize.menu.allowances"),
        allowancesCCOffCycle("localize.allowances.allowancesCCOffCycle"),
        tradeBoard("localize.bidding.tradeBoard"),
        acknowledgeManuallyDisabled("localize.acknowledgeManuallyDisabled.button"),
        addLeaveType("localize.bidding.leaveManager.addLeaveType"),
        checkIn("localize.menu.checkIn"),
        reconfirmationView("localize.reconfirmationView.header"),
        legalMessage("messages.checkIn.legalMessage"),
        deadheading("localize.schedule.deadheading"),
        bidRankDescription("localize.bidding.leaveManager.bidRankDescription"),
        exchangeRequest("localize.bidding.leaveManager.exchangeRequest"),
        allowancesCCRegularPay("localize.allowances.allowancesCCRegularPay"),
        flight("localize.schedule.flight"),
        searchCrew("localize.menu.searchCrew"),
        offDay("localize.bidding.offDay"),
        logoff("messages.scheduleIllegality.button.logoff"),
        /**
         * Distinct from scheduleIllegality's key, which has "screen" where this one has
         * "calendar".
         */
        scheduleIllegality_explanation("messages.scheduleIllegality.calendar.explanation"),
        oat("localize.schedule.oat"),
        reserve("localize.schedule.reserve"),
        leave("localize.schedule.leave"),
        release("localize.schedule.release"),
        signOut("localize.menu.signOut"),
        classInCharge("localize.wtm.classInCharge"),
        pairingInAdvance("localize.bidding.pairingInAdvance"),
        startDirectSwap("localize.bidding.startDirectSwap"),
        newDirectSwap("localize.bidding.newDirectSwap"),
        checkInNotAvailable_otherReasons("alerts.checkInNotAvailable.otherReasons.header"),
        documents("localize.menu.documents"),
        report("localize.schedule.report"),
        workingTime("localize.wtm.workingTime"),
        newOffDayRequest("localize.bidding.newOffDayRequest"),
        wtmOpen("localize.wtm.open"),
        personalInfo("localize.menu.personalInfo"),
        criticalWarnings("localize.criticalWarnings.header"),
        lm_leaveHistory("localize.bidding.leaveManager.leaveHistory"),
        transport("localize.schedule.transport"),
        scheduleChanges_explanation("messages.scheduleChanges.explanation"),
        bidSettingSplitDescription("localize.bidding.leaveManager.bidSettingSplitDescription"),
        addTradeBoardPost("localize.bidding.addTradeBoardPost"),
        lm_newRequest("localize.bidding.leaveManager.newRequest"),
        allowancesFD("localize.allowances.allowancesFD"),
        onlineTravel("localize.schedule.onlineTravel"),
        wtmReports("localize.menu.wtmReports"),
        qualifications("localize.menu.qualifications"),
        scheduleIllegality_proceed_button("messages.scheduleIllegality.button.proceed"),
        flightLogHistory("localize.menu.flightLogHistory")
    }
}
