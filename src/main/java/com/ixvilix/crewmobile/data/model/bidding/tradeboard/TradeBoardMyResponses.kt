/*
 * Holds the user's responses to trade board posts, plus a flag saying whether rejecting all of
 * them is permitted. Responses come from a "crewTradeRequests" array in one JSON shape or a
 * "responses" array in the other, and each element is parsed by the matching TradeBoardResponse
 * constructor. The object can also be passed through a Parcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard.MinimalConfig

import java.util.ArrayList

import org.json.JSONObject

class TradeBoardMyResponses() : Parcelable {

	var myResponses: ArrayList<TradeBoardResponse> = ArrayList()
		private set
	private var config: MinimalConfig? = null
	var rejectAllAllowed = false
		private set

	/**
	 * Reads fields in the order writeToParcel writes them: first the response list, then
	 * rejectAllAllowed as one byte, where any nonzero value means true.
	 */
	constructor(parcel: Parcel) : this() {
		myResponses = parcel.createTypedArrayList(TradeBoardResponse.CREATOR) ?: ArrayList()
		rejectAllAllowed = parcel.readByte() != 0.toByte()
	}

	/**
	 * This single-argument form never sets rejectAllAllowed, so it stays false.
	 */
	constructor(json: JSONObject) : this() {
		val jArray = json.optJSONArray("crewTradeRequests")
		jArray?.also {
			for (i in 0 until it.length()) {
				val jsonObject = jArray.getJSONObject(i)
				val tbResponse = TradeBoardResponse(jsonObject)
				myResponses.add(tbResponse)
			}
		}
	}

	constructor(json: JSONObject, newDS: Boolean) : this() {
		val jArray = json.optJSONArray("responses")
		jArray?.also {
			for (i in 0 until it.length()) {
				val jsonObject = jArray.getJSONObject(i)
				val tbResponse = TradeBoardResponse(jsonObject, true)
				myResponses.add(tbResponse)
			}
		}
		if (json.has("config")) {
			config = MinimalConfig(json.optJSONObject("config")!!)
		}
		// optBoolean yields false when "rejectAllAllowed" is absent.
		rejectAllAllowed = json.optBoolean("rejectAllAllowed")
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeTypedList(myResponses)
		parcel.writeByte(if (rejectAllAllowed) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TradeBoardMyResponses> {
		override fun createFromParcel(parcel: Parcel): TradeBoardMyResponses {
			return TradeBoardMyResponses(parcel)
		}

		override fun newArray(size: Int): Array<TradeBoardMyResponses?> {
			return arrayOfNulls(size)
		}
	}

}
