/*
 * Holds the list of trade board posts that belong to the user, built either from a JSON response
 * or from a Parcel. Each JSON constructor walks an array of post objects and hands each element to
 * the matching TradeBoardPost constructor. The parcel path restores the same list through
 * TradeBoardPost.CREATOR.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class TradeBoardMyPosts() : Parcelable {

	var myPostRequests: ArrayList<TradeBoardPost> = ArrayList()
		private set

	constructor(parcel: Parcel) : this() {
		myPostRequests = parcel.createTypedArrayList(TradeBoardPost.CREATOR) ?: ArrayList()
	}

	constructor(jsonObj: JSONObject) : this() {
		val jArray = jsonObj.optJSONArray("tradeBoardPosts")
		jArray?.also {
			for (i in 0 until it.length()) {
				val jsonObject = jArray.getJSONObject(i)
				myPostRequests.add(TradeBoardPost(jsonObject))
			}
		}
	}

	/**
	 * Prefers the "posts" array and falls back to "tradeBoardPosts". With neither key the list
	 * stays empty. Each element goes through TradeBoardPost's two-argument constructor.
	 */
	constructor(json: JSONObject, newDS: Boolean) : this() {
		var jArray: JSONArray?
		jArray = if (json.has("posts")) {
			json.optJSONArray("posts")
		} else if (json.has("tradeBoardPosts")) {
			json.optJSONArray("tradeBoardPosts")
		} else null

		jArray?.also {
			for (i in 0 until it.length()) {
				val jsonObject = jArray.getJSONObject(i)
				myPostRequests.add(TradeBoardPost(jsonObject, true))
			}
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeTypedList(myPostRequests)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TradeBoardMyPosts> {
		override fun createFromParcel(parcel: Parcel): TradeBoardMyPosts {
			return TradeBoardMyPosts(parcel)
		}

		override fun newArray(size: Int): Array<TradeBoardMyPosts?> {
			return arrayOfNulls(size)
		}
	}
}
