/*
 * Holds two lists of pairings, one to add and one to drop, and is the open base class that
 * ReviewOpenTimeCrewResult extends. Each JSON array element may either wrap its pairing under a
 * "pairing" key or be the pairing object itself, and both forms produce an OTPairing. Parceling
 * writes the add list and then the drop list as generic arrays, and the Parcel constructor reads
 * them back in that order.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

open class OTPairings : Parcelable {

    var pairingsToAdd: ArrayList<OTPairing> = ArrayList()
    var pairingsToDrop: ArrayList<OTPairing> = ArrayList()

    constructor() {}

    constructor(json: JSONObject) {
        // A missing key leaves the list empty. If the key is present but its value is not an
        // array, getJSONArray throws JSONException, and any element that is not an object fails
        // the cast.
        if (json.has("pairingsToAdd")) {
            val theJSONArray: JSONArray = json.getJSONArray("pairingsToAdd")
            var theJSONObject: JSONObject
            val termsLength = theJSONArray.length()
            var tempObject: Any?
            for (i in 0 until termsLength) {
                tempObject = theJSONArray.get(i)
                theJSONObject = tempObject as JSONObject
                if (theJSONObject.has("pairing")) {
                    val pairingJson = theJSONObject.getJSONObject("pairing")
                    pairingsToAdd.add(OTPairing(pairingJson))
                } else {
                    pairingsToAdd.add(OTPairing(theJSONObject))
                }
            }
        } else {
            pairingsToAdd = ArrayList()
        }

        if (json.has("pairingsToDrop")) {
            val theJSONArray: JSONArray = json.getJSONArray("pairingsToDrop")
            var theJSONObject: JSONObject
            val termsLength = theJSONArray.length()
            var tempObject: Any?
            for (i in 0 until termsLength) {
                tempObject = theJSONArray.get(i)
                theJSONObject = tempObject as JSONObject
                if (theJSONObject.has("pairing")) {
                    val pairingJson = theJSONObject.getJSONObject("pairing")
                    pairingsToDrop.add(OTPairing(pairingJson))
                } else {
                    pairingsToDrop.add(OTPairing(theJSONObject))
                }
            }
        } else {
            pairingsToDrop = ArrayList()
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // writeArray stores each OTPairing together with its class name, which is why
            // readArray is given a class loader that can load OTPairing.
            writeArray(pairingsToAdd.toArray())
            writeArray(pairingsToDrop.toArray())
        }
    }

    constructor(parcel: Parcel) {
        // Subclasses that call super(parcel) rely on these two arrays being consumed first, before
        // their own fields.
        val tempPairingsToAdd: Array<out Any>? = parcel.readArray(OTPairing::class.java.classLoader)
        tempPairingsToAdd!!.forEach {
            pairingsToAdd.add(it as OTPairing)
        }
        val tempPairingsToDrop: Array<out Any>? = parcel.readArray(OTPairing::class.java.classLoader)
        tempPairingsToDrop!!.forEach {
            pairingsToDrop.add(it as OTPairing)
        }
    }

    companion object CREATOR : Parcelable.Creator<OTPairings> {
        override fun createFromParcel(parcel: Parcel): OTPairings {
            return OTPairings(parcel)
        }

        override fun newArray(size: Int): Array<OTPairings?> {
            return arrayOfNulls(size)
        }
    }

}
