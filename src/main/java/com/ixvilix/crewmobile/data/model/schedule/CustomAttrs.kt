/*
 * Groups custom dated attributes by roster scope. Four maps (WTM, duty, non-flight, flight) go
 * from attribute key to a list of CustomDatedAttribute, and the pairing scope is one plain list.
 * The JSON constructor fills them from optional sections of the response. The parcel constructor
 * restores them in the exact order writeToParcel wrote them, using readMapFromParcel for the maps
 * and typed-list calls for the pairing list. Only the WTM map has no public getter.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.ParcelableUtils

import org.json.JSONObject

class CustomAttrs() : Parcelable {

	/**
	 * Each list is keyed by the attribute name found in the JSON section.
	 */
	private var wtmRosteredCustomAttrs = HashMap<String, ArrayList<CustomDatedAttribute>>()
	var dutyRosteredCustomAttrs = HashMap<String, ArrayList<CustomDatedAttribute>>()
		private set
	var nonFlightRosteredCustomAttrs = HashMap<String, ArrayList<CustomDatedAttribute>>()
		private set
	var flightRosteredCustomAttrs = HashMap<String, ArrayList<CustomDatedAttribute>>()
		private set
	var pairingRosteredCustomAttrs = ArrayList<CustomDatedAttribute>()
		private set

	constructor(jsonObject: JSONObject) : this() {
		// A missing section leaves its map empty; a present one must hold a JSON object, since
		// optJSONObject returns null for any other value.
		if (jsonObject.has("wtmRosteredCustomAttrs")) {
			val wtmRosteredCustomAttrsObj = jsonObject.optJSONObject("wtmRosteredCustomAttrs")
			// In the WTM section each key maps to a single JSON object, not an array, so each list
			// ends up with one entry.
			wtmRosteredCustomAttrsObj.keys().forEach { dynamicKey ->
				if (wtmRosteredCustomAttrs.containsKey(dynamicKey)) {
					wtmRosteredCustomAttrs[dynamicKey]?.add(CustomDatedAttribute(wtmRosteredCustomAttrsObj.getJSONObject(dynamicKey)))
				} else {
					// The map starts empty and the keys of one JSON object are distinct, so this
					// branch runs for every key.
					wtmRosteredCustomAttrs[dynamicKey] = ArrayList()
					wtmRosteredCustomAttrs[dynamicKey]?.add(CustomDatedAttribute(wtmRosteredCustomAttrsObj.getJSONObject(dynamicKey)))
				}
			}
		}
		if (jsonObject.has("dutyRosteredCustomAttrs")) {
			val dutyRosteredCustomAttrsObj = jsonObject.optJSONObject("dutyRosteredCustomAttrs")
			// Unlike WTM, the duty, non-flight and flight sections map each key to a JSON array,
			// and getJSONArray throws JSONException for any other value. Example: {"X":[a,b]}
			// gives X -> [attr(a), attr(b)].
			dutyRosteredCustomAttrsObj.keys().forEach { dynamicKey ->
				if (dutyRosteredCustomAttrs.containsKey(dynamicKey)) {
					val jsonArray = dutyRosteredCustomAttrsObj.getJSONArray(dynamicKey)

					(0 until jsonArray.length()).forEach { index ->
						dutyRosteredCustomAttrs[dynamicKey]?.add(CustomDatedAttribute(jsonArray.getJSONObject(index)))
					}
				} else {
					dutyRosteredCustomAttrs[dynamicKey] = ArrayList()
					val jsonArray = dutyRosteredCustomAttrsObj.getJSONArray(dynamicKey)

					(0 until jsonArray.length()).forEach { index ->
						dutyRosteredCustomAttrs[dynamicKey]?.add(CustomDatedAttribute(jsonArray.getJSONObject(index)))
					}
				}
			}
		}



		if (jsonObject.has("nonFlightRosteredCustomAttrs")) {
			val nonFlightRosteredCustomAttrsObj = jsonObject.optJSONObject("nonFlightRosteredCustomAttrs")
			nonFlightRosteredCustomAttrsObj.keys().forEach { dynamicKey ->
				if (nonFlightRosteredCustomAttrs.containsKey(dynamicKey)) {
					val jsonArray = nonFlightRosteredCustomAttrsObj.getJSONArray(dynamicKey)

					(0 until jsonArray.length()).forEach { index ->
						nonFlightRosteredCustomAttrs[dynamicKey]?.add(CustomDatedAttribute(jsonArray.getJSONObject(index)))
					}
				} else {
					nonFlightRosteredCustomAttrs[dynamicKey] = ArrayList()
					val jsonArray = nonFlightRosteredCustomAttrsObj.getJSONArray(dynamicKey)

					(0 until jsonArray.length()).forEach { index ->
						nonFlightRosteredCustomAttrs[dynamicKey]?.add(CustomDatedAttribute(jsonArray.getJSONObject(index)))
					}
				}
			}
		}


		if (jsonObject.has("flightRosteredCustomAttrs")) {
			val flightRosteredCustomAttrsObj = jsonObject.optJSONObject("flightRosteredCustomAttrs")
			flightRosteredCustomAttrsObj.keys().forEach { dynamicKey ->
				if (flightRosteredCustomAttrs.containsKey(dynamicKey)) {
					val jsonArray = flightRosteredCustomAttrsObj.getJSONArray(dynamicKey)

					(0 until jsonArray.length()).forEach { index ->
						flightRosteredCustomAttrs[dynamicKey]?.add(CustomDatedAttribute(jsonArray.getJSONObject(index)))
					}
				} else {
					flightRosteredCustomAttrs[dynamicKey] = ArrayList()
					val jsonArray = flightRosteredCustomAttrsObj.getJSONArray(dynamicKey)

					(0 until jsonArray.length()).forEach { index ->
						flightRosteredCustomAttrs[dynamicKey]?.add(CustomDatedAttribute(jsonArray.getJSONObject(index)))
					}
				}
			}
		}
		// The pairing section is a bare JSON array rather than an object keyed by name; each
		// element must be a JSON object or the cast throws.
		if (jsonObject.has("pairingRosteredCustomAttrs")) {
			val pairingRosteredCustomAttrsObj = jsonObject.optJSONArray("pairingRosteredCustomAttrs")
			// Replaces the initial list with a fresh one before filling it.
			pairingRosteredCustomAttrs = ArrayList()

			(0 until pairingRosteredCustomAttrsObj.length()).forEach { index ->
				pairingRosteredCustomAttrs.add(CustomDatedAttribute(pairingRosteredCustomAttrsObj.get(index) as JSONObject))
			}


		}
	}

    /**
     * Reads in the order writeToParcel writes: the WTM, duty, non-flight and flight maps, then the
     * pairing list.
     */
    constructor(parcel: Parcel) : this() {
		wtmRosteredCustomAttrs = HashMap()
		readMapFromParcel(wtmRosteredCustomAttrs, parcel)
		dutyRosteredCustomAttrs = HashMap()
		readMapFromParcel(dutyRosteredCustomAttrs, parcel)
		nonFlightRosteredCustomAttrs = HashMap()
		readMapFromParcel(nonFlightRosteredCustomAttrs, parcel)
		flightRosteredCustomAttrs = HashMap()
		readMapFromParcel(flightRosteredCustomAttrs, parcel)
		pairingRosteredCustomAttrs = ArrayList()
		// Pairs with writeTypedList and uses the CustomDatedAttribute creator to rebuild each
		// element.
		parcel.readTypedList(pairingRosteredCustomAttrs,CustomDatedAttribute.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The map layout written here must match what readMapFromParcel reads: an entry count,
        // then for each entry a key, a list size and the elements.
        ParcelableUtils.writeMapToParcel(parcel,wtmRosteredCustomAttrs,flags)
        ParcelableUtils.writeMapToParcel(parcel,dutyRosteredCustomAttrs,flags)
        ParcelableUtils.writeMapToParcel(parcel,nonFlightRosteredCustomAttrs,flags)
        ParcelableUtils.writeMapToParcel(parcel,flightRosteredCustomAttrs,flags)
        parcel.writeTypedList(pairingRosteredCustomAttrs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomAttrs> {
        override fun createFromParcel(parcel: Parcel): CustomAttrs {
            return CustomAttrs(parcel)
        }

        override fun newArray(size: Int): Array<CustomAttrs?> {
            return arrayOfNulls(size)
        }
    }

	/**
	 * Reads an entry count, then for each entry a key string, a list size and that many
	 * parcelables. Null elements are skipped, so a list can end up shorter than its stated size.
	 * An entry with a null key still consumes its elements but is not stored. Example: count 2,
	 * key A with one element, then a null key with two, gives {A=[x]}.
	 */
	private fun readMapFromParcel(map: MutableMap<String, ArrayList<CustomDatedAttribute>>, parcel: Parcel) {
		// Read the number of key-value pairs in the map
		val size = parcel.readInt()

		// Read each key-value pair from the Parcel
		repeat(size) {
			val key = parcel.readString()
			val valueSize = parcel.readInt()
			// Presized to the stated element count.
			val valueList = ArrayList<CustomDatedAttribute>(valueSize)
			repeat(valueSize) {
				parcel.readParcelable<CustomDatedAttribute>(CustomDatedAttribute::class.java.classLoader)?.let {
					valueList.add(it)
				}
			}

			// Add the key-value pair to the map
			key?.let { map[key] = valueList }
		}
	}

}
