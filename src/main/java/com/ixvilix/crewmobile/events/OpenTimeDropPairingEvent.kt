/*
 * Carries nullable Dates sDate and eDate plus a nullable CrewPairingDetails, all read-only.
 */
package com.ixvilix.crewmobile.events

import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails

import java.util.Date

class OpenTimeDropPairingEvent(val sDate: Date?, val eDate: Date?, val pairing: CrewPairingDetails?)
