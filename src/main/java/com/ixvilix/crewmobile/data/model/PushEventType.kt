/*
 * Names every push event kind the app tells apart, mixing lower camel case and upper snake case
 * constants. PushEvent resolves incoming type strings with valueOf against these exact names, so
 * renaming a constant changes which strings are recognised. The companion exposes category sets
 * for grouping events; each getter builds a new HashSet on every access, so a caller may modify
 * the returned set without affecting others, and repeated access in a loop allocates each time.
 */
package com.ixvilix.crewmobile.data.model

enum class PushEventType {
    notification,
    schedule,
    crew,
    staticData,
    staticDataTimeZone,
    staticDataAirport,
    disconnected,
    /**
     * nothing is the fallback PushEvent assigns to absent or unknown types; NONE is a separate
     * constant and is not used for that.
     */
    nothing,
    inTrouble,
    rejectScheduleChange,
    rejectWtmReport,
    leaveBalance,
    SCHEDULE_CHANGE,
    BROADCAST_MESSAGE,
    DOCUMENT,
    QUALIFICATION,
    DOCUMENT_CRITICAL,
    QUALIFICATION_CRITICAL,
    RECONFIRMATION,
    DUTY_SWAP_PENDING,
    DUTY_SWAP_PROCESSING,
    DUTY_SWAP_APPROVED,
    DUTY_SWAP_DENIED,
    DUTY_SWAP_CANCELLED,
    LEAVE_MANAGER_LEAVE_SWAP_CREATED,
    LEAVE_MANAGER_LEAVE_SWAP_REJECTED,
    LEAVE_MANAGER_LEAVE_SWAP_ACCEPTED,
    LEAVE_MANAGER_AD_HOC_EVENT_OPENED,
    LEAVE_MANAGER_AD_HOC_LEAVE_APPROVED,
    LEAVE_MANAGER_AD_HOC_LEAVE_DENIED,
    LEAVE_MANAGER_ANNUAL_EVENT_ROUND_OPENED,
    LEAVE_MANAGER_ANNUAL_LEAVES_PUBLISH_FINISHED,
    OFF_DAY_APPROVED,
    OFF_DAY_DENIED,
    PAIRING_APPROVED,
    PAIRING_DENIED,
    OPEN_TIME_APPROVED,
    OPEN_TIME_DENIED,
    NONE;

    companion object {
        val OpenTime: HashSet<PushEventType>
            get() {
                return hashSetOf(
                    OPEN_TIME_APPROVED,
                    OPEN_TIME_DENIED
                )
            }

        val DutySwapAndTradeboard : HashSet<PushEventType>
            get() {
                return hashSetOf(
                    DUTY_SWAP_PENDING,
                    DUTY_SWAP_PROCESSING,
                    DUTY_SWAP_APPROVED,
                    DUTY_SWAP_DENIED,
                    DUTY_SWAP_CANCELLED
                )
            }

        /**
         * LeaveManager also contains all three LeaveManagerSwap members, so a membership test
         * against LeaveManager matches swap events too.
         */
        val LeaveManager : HashSet<PushEventType>
            get() {
                return hashSetOf(
                    LEAVE_MANAGER_AD_HOC_EVENT_OPENED,
                    LEAVE_MANAGER_AD_HOC_LEAVE_APPROVED,
                    LEAVE_MANAGER_AD_HOC_LEAVE_DENIED,
                    LEAVE_MANAGER_LEAVE_SWAP_ACCEPTED,
                    LEAVE_MANAGER_LEAVE_SWAP_REJECTED,
                    LEAVE_MANAGER_LEAVE_SWAP_CREATED,
                    LEAVE_MANAGER_ANNUAL_EVENT_ROUND_OPENED,
                    LEAVE_MANAGER_ANNUAL_LEAVES_PUBLISH_FINISHED
                )
            }

        /**
         * Includes the lower case notification constant alongside the upper case notification
         * kinds.
         */
        val BatchDataNotifications : HashSet<PushEventType>
            get() {
                return hashSetOf(
                    notification,
                    SCHEDULE_CHANGE,
                    BROADCAST_MESSAGE,
                    DOCUMENT,
                    QUALIFICATION,
                    DOCUMENT_CRITICAL,
                    QUALIFICATION_CRITICAL,
                    RECONFIRMATION
                )
            }

        val LeaveManagerSwap : HashSet<PushEventType>
            get() {
                return hashSetOf(
                    LEAVE_MANAGER_LEAVE_SWAP_ACCEPTED,
                    LEAVE_MANAGER_LEAVE_SWAP_REJECTED,
                    LEAVE_MANAGER_LEAVE_SWAP_CREATED
                )
            }
    }
}
