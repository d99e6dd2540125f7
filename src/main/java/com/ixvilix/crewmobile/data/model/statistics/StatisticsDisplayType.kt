/*
 * Chooses whether a statistic value is shown as a duration or a number.
 */
package com.ixvilix.crewmobile.data.model.statistics

enum class StatisticsDisplayType {
    DURATION,
    NUMBER
}
