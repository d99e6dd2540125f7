/*
 * Maps each dashboard cell kind to the key that names it in the dashboard JSON. fromString turns a
 * key back into its kind, and NONE is the fallback for any key that no kind claims.
 */
package com.ixvilix.crewmobile.data.model.dashboard

enum class CellType(val jsonName: String) {
    INFO_BAR("Configurable_Cell"),
    NEXT_ACTIVITY("UpNext"),
    FEATURE_BAR("Feature_Bar"),
    CHAT("Chat"),
    DOCUMENTS("Documents"),
    QUALIFICATIONS("Qualifications"),
    STATISTICS("Statistics"),
    RECENCIES("Qualification_Recencies"),
    OPEN_TIME("Open_Time"),
    DUTY_SWAP("Duty_Swaps"),
    TRADE_BOARD("Trade_Board"),
    PIA("Pairing_In_Advance"),
    OFF_DAY("Off-Days"),
    LEAVE_MANAGER("Leave_Manager_Events"),
    LEAVE_SWAPS("Leave_Manager_Swaps"),
    LEAVE_PUBLISHED("Leave_Results_Published"),

    NONE("");

    companion object {
        fun fromString(string: String): CellType {
            // The comparison ignores case, so "chat" and "CHAT" both resolve to CHAT.
            for (type in values()) if (type.jsonName.equals(string, true)) return type

            return NONE
        }
    }
}
