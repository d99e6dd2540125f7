package com.ixvilix.crewmobile.util

import com.ixvilix.crewmobile.data.model.NonFlightActivityTypes
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication

object StaticDataUtil {
    /* Deadheading text: on API 2.8 or lower the description comes from static data, otherwise the
    * given detail is shown along with the code when present. */
    fun getDeadheadingString(activityTypeCode: String, detail: String? = null): String {
        // The bound is inclusive, so version 2.8 itself still takes the static-data path and
        // ignores detail.
        return if (GlobalSettingsUtil.isApiVersionLessThanOrEqual("2.8")) {
            val nonFlightActivityTypes = CrewMobileApplication.application.nonFlightActivityTypes
            getDeadheadingText(activityTypeCode, nonFlightActivityTypes)
        } else {
            // Example: code "XY" with detail "Bus" gives "XY (Bus)". A null or empty detail gives
            // "XY".
            if (detail.isNullOrEmpty()) {
                activityTypeCode
            } else {
                "$activityTypeCode ($detail)"
            }
        }
    }

    /* Appends the online travel description, or the non-op description as a fallback, to the code. */
    private fun getDeadheadingText(
        activityTypeCode: String,
        nonFlightActivityTypes: NonFlightActivityTypes?
    ): String {
        var deadheadingText = activityTypeCode
        // Without loaded static data, the plain code is returned.
        nonFlightActivityTypes?.let { typesEntity ->
            var description: String? = typesEntity.onlineTravel[activityTypeCode]
            // An empty online travel description counts as missing, so the non-op table is tried
            // next.
            if (description.isNullOrEmpty()) {
                description = typesEntity.nonOpTypes[activityTypeCode]
            }
            if (!description.isNullOrEmpty()) {
                deadheadingText += " ($description)"
            }
        }
        return deadheadingText
    }

    /* On API 2.8 or lower get the Non Op type description from static data, otherwise return the
    * given description directly. */
    fun getActivityTypeCodeDescriptionForNonOp(
        activityTypeCode: String, description: String?
    ): String? {
        // On these versions the passed description is ignored. Null comes back when the table or
        // the code is missing.
        if (GlobalSettingsUtil.isApiVersionLessThanOrEqual("2.8")) {
            val nonFlightActivityTypes = CrewMobileApplication.application.nonFlightActivityTypes
            return getDescriptionFromStaticData(activityTypeCode, nonFlightActivityTypes)
        } else {
            return description
        }
    }

    /* Get activity type description from activity type code which is code from static data library. */
    private fun getDescriptionFromStaticData(
        activityTypeCode: String, nonFlightActivityTypes: NonFlightActivityTypes?
    ): String? {
        return nonFlightActivityTypes?.nonOpTypes?.get(activityTypeCode)
    }
}
