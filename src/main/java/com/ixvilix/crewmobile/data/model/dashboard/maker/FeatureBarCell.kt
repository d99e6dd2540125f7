/*
 * Features an icon slot can hold; DashboardCells resolves stored icon strings to these constants
 * with valueOf.
 */
package com.ixvilix.crewmobile.data.model.dashboard.maker

enum class FeatureBarCell {
    SCHEDULE, CWP, DUTY_SWAP, TRADE_BOARD, LEAVES,
    CHAT, DOCUMENTS, QUALIFICATIONS, RECENCIES, STATISTICS,
    PROFILE, NOTIFICATIONS, SETTINGS, PAIRING_IN_ADVANCE,
    OFFDAY_REQUESTS, OPEN_TIME
}
