/*
 * Profile holds one crew member's personal details, contacts, documents, qualifications and
 * landing, take-off and airport recency records. It is built either from a service JSON object or
 * restored from a Parcel. The JSON constructor reads plain fields first, then hands each nested
 * array to a private parse helper. Each helper replaces its list, and the document and
 * qualification helpers also set the status flags and counters. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so a change to either must be mirrored in
 * the other.
 */
package com.ixvilix.crewmobile.data.model.profile

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.schedule.CustomDatedAttribute
import com.ixvilix.crewmobile.util.DataUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("MemberVisibilityCanPrivate")
open class Profile() : Parcelable {

    var firstName: String = ""
        private set
    var lastName: String = ""
        private set

    var rank: String = ""
        private set
    var rankCode: String = ""
        private set

    var type: String = ""
        private set
    var staffNumber: String? = null
    var preferredName: String = ""
        private set
    var gender: String = ""
        private set
    var birthInformationCountry: String = ""
        private set

    /**
     * Stays -1 when the JSON has no seniorityNumber key; the Parcel round trip always carries it.
     */
    private var seniorityNumber: Int = -1
    var employmentDate: String = ""
        private set

    private var seniority: String = ""
    private var category: String = ""
    var pictureUrl: String = ""

    var crewBase: String = ""
        private set

    private var fullName: String = ""
    var hashId: String = ""
        private set
    var crewTemporaryBase: String = ""
        private set

    /**
     * The parse helpers replace these lists outright, while the Parcel constructor fills the
     * initial instances in place through readTypedList.
     */
    var crewPhones = ArrayList<ProfilePhone>()
        private set
    var crewAddresses = ArrayList<ProfileAddress>()
        private set
    var crewEmergencyContacts = ArrayList<ProfileEmergencyContact>()
        private set
    var qualifications = mutableListOf<ProfileQualification>()
        private set
    var documents = ArrayList<ProfileDocument>()
        private set

    /**
     * A set, so a fleet named by several valid qualifications is kept once; HashSet iteration
     * order is unspecified, so getFleets may list fleets in any order.
     */
    private val fleets = HashSet<String>()
    var landings = ArrayList<CrewRecencyOccurrencesHolder>()
        private set
    var takeoffs = ArrayList<CrewRecencyOccurrencesHolder>()
        private set
    var airports = ArrayList<CrewRecencyOccurrencesHolder>()
        private set
    /**
     * Staging buckets that parseDocuments sorts by status before merging them into documents; they
     * are not parcelled, so a restored profile has them empty.
     */
    private var exp30days: ArrayList<ProfileDocument> = arrayListOf()
    private var expiring: ArrayList<ProfileDocument> = arrayListOf()
    private var expired: ArrayList<ProfileDocument> = arrayListOf()
    private var rest: ArrayList<ProfileDocument> = arrayListOf()


    /**
     * These flags and counters are derived only while parsing documents and qualifications; after
     * that they travel through the Parcel as stored values.
     */
    var isDocumentExpiring = false
        private set
    var expiringDocuments: Int = 0
        private set
    var isQualificationExpired: Boolean = false
        private set
    var isQualificationExpiring: Boolean = false
        private set
    var criticalQualifications: Int = 0
        private set

    /**
     * Null when the JSON has no crewAttributes key, and an empty list when the key exists but
     * holds no inner array.
     */
    var crewAttributes: ArrayList<CustomDatedAttribute>? = null
        private set


    /**
     * A utility String representing all the fleets which have valid qualifications
     */
    fun getFleets(): String = if (fleets.isEmpty()) "" else
        fleets.fold("") { s, str -> "$s$str," }.let { it.substring(0, it.length - 1) }

    /**
     * Nullable strings read back as "" except staffNumber, which keeps a written null.
     */
    protected constructor(parcel: Parcel) : this() {
        firstName = parcel.readString() ?: ""
        lastName = parcel.readString() ?: ""
        rank = parcel.readString() ?: ""
        rankCode = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
        staffNumber = parcel.readString()
        preferredName = parcel.readString() ?: ""
        gender = parcel.readString() ?: ""
        birthInformationCountry = parcel.readString() ?: ""
        seniorityNumber = parcel.readInt()
        employmentDate = parcel.readString() ?: ""
        seniority = parcel.readString() ?: ""
        category = parcel.readString() ?: ""
        pictureUrl = parcel.readString() ?: ""
        fullName = parcel.readString() ?: ""
        parcel.readTypedList(crewPhones, ProfilePhone.CREATOR)
        parcel.readTypedList(crewAddresses, ProfileAddress.CREATOR)
        parcel.readTypedList(crewEmergencyContacts, ProfileEmergencyContact.CREATOR)
        parcel.readTypedList(qualifications, ProfileQualification.CREATOR)
        parcel.readTypedList(documents, ProfileDocument.CREATOR)
        hashId = parcel.readString() ?: ""
        crewBase = parcel.readString() ?: ""
        isDocumentExpiring = parcel.readInt() != 0
        expiringDocuments = parcel.readInt()
        isQualificationExpiring = parcel.readInt() != 0
        isQualificationExpired = parcel.readInt() != 0
        criticalQualifications = parcel.readInt()
        // createTypedArrayList returns null when writeToParcel wrote a null list, so a null
        // crewAttributes survives the round trip.
        crewAttributes = parcel.createTypedArrayList(CustomDatedAttribute.CREATOR)
        parcel.readTypedList(landings, CrewRecencyOccurrencesHolder.CREATOR)
        parcel.readTypedList(takeoffs, CrewRecencyOccurrencesHolder.CREATOR)
        parcel.readTypedList(airports, CrewRecencyOccurrencesHolder.CREATOR)
        crewTemporaryBase = parcel.readString() ?: ""
        // Read last because writeToParcel writes the fleet list last; it is added to the existing
        // set.
        parcel.createStringArrayList()?.let { fleets.addAll(it) }
    }


    /**
     * Missing keys give "" through optString. A JSONException or NullPointerException anywhere
     * ends parsing at that point and keeps whatever was already set, so a malformed payload yields
     * a partly filled profile rather than a failure.
     */
    constructor(profile: JSONObject) : this() {
        try {
            firstName = profile.optString("firstName")
            lastName = profile.optString("lastName")
            rank = profile.optString("rank")
            rankCode = profile.optString("rankCode")
            type = profile.optString("type")
            // Unlike the Parcel path, a missing key here yields "" rather than null.
            staffNumber = profile.optString("staffNumber")
            preferredName = profile.optString("preferredName")
            gender = profile.optString("gender")
            birthInformationCountry = profile.optString("birthInformationCountry")
            // hashId is overwritten only by a non-empty userHashId.
            if (profile.optString("userHashId").isNotEmpty()) {
                hashId = profile.optString("userHashId")
            }
            // The has check keeps the -1 default when the key is absent; optInt gives 0 for a
            // present but non-numeric value.
            if (profile.has("seniorityNumber")) {
                seniorityNumber = profile.optInt("seniorityNumber")
            }
            employmentDate = profile.optString("employmentDate")
            // Falls back to employmentDateTime when employmentDate is absent or empty.
            if (employmentDate.isEmpty()) {
                employmentDate = profile.optString("employmentDateTime")
            }
            pictureUrl = profile.optString("pictureUrl")
            if (profile.has("crewPhones")) {
                // Expects a wrapper object whose inner key repeats the outer one, e.g.
                // {"crewPhones":{"crewPhones":[...]}}; a wrapper that is not an object throws and
                // stops the rest of the parse.
                val phones = profile.getJSONObject("crewPhones").getJSONArray("crewPhones")
                parsePhones(phones)
            }
            if (profile.has("crewAddresses")) {
                val addresses = profile.getJSONObject("crewAddresses").getJSONArray("crewAddresses")
                parseAddresses(addresses)
            }
            if (profile.has("crewEmergencyContacts")) {
                val contacts = profile.getJSONObject("crewEmergencyContacts")
                        .getJSONArray("crewEmergencyContacts")
                parseEmergencyContacts(contacts)
            }
            if (profile.has("crewDocuments")) {
                val documents = profile.getJSONObject("crewDocuments").getJSONArray("crewDocuments")
                parseDocuments(documents)
            }
            if (profile.has("crewQualifications")) {
                val qualifications = profile.getJSONObject("crewQualifications").getJSONArray("crewQualifications")
                parseQualifications(qualifications)
            }
            // If crewBases or currentCrewBase is missing, optJSONObject returns null and the call
            // throws NullPointerException. The outer catch then skips everything below, including
            // temporary base, attributes and recency. This line must run before the recency
            // blocks, which pass crewBase into every entry.
            crewBase = profile.optJSONObject("crewBases").optJSONObject("currentCrewBase").optString("baseCode")
            // Wrapped on its own, so a missing temporary base leaves crewTemporaryBase empty
            // without aborting the attribute and recency parsing that follows.
            try {
                crewTemporaryBase = profile.optJSONObject("crewTemporaryBases").optJSONObject("currentCrewBase").optString("baseCode")
            } catch (ignored: NullPointerException) {
            }


            if (profile.has("crewAttributes")) {
                // Expects crewAttributes to be an object holding an inner crewAttributes array.
                val commAttr = profile["crewAttributes"] as JSONObject
                val obj = commAttr.optJSONArray("crewAttributes")
                crewAttributes = ArrayList<CustomDatedAttribute>()
                if (obj != null) {
                    for (i in 0 until obj.length()) {
                        crewAttributes?.add(CustomDatedAttribute(obj.getJSONObject(i)))
                    }
                }
            }

            // Two input shapes are accepted. recencyLanding maps a date key to an array of time
            // strings; landings is an array of objects, each passed to
            // CrewRecencyOccurrencesHolder. recencyLanding wins when both are present.
            if (profile.has("recencyLanding") || profile.has("landings")) {
                if (profile.has("recencyLanding")) {
                    val obj = profile.optJSONObject("recencyLanding")
                    val keys = obj?.keys()
                    landings = ArrayList()
                    keys?.forEach { date ->
                        val arr = obj.getJSONArray(date)
                        val entry = CrewRecencyOccurrencesHolder(date,
                                crewBase)
                        // Each time string goes through DataUtil.getDateTimeString and then
                        // DataUtil.getDateFmStringWithTime to make one Occurrence, so an array of
                        // three strings gives an entry with three occurrences.
                        entry.occurrences = (0 until arr.length()).mapTo(ArrayList()) {
                            CrewRecencyOccurrencesHolder.Occurrence(DataUtil.getDateFmStringWithTime(
                                    DataUtil.getDateTimeString(arr.optString(it))))
                        }
                        landings.add(entry)
                    }
                } else {
                    landings = ArrayList()
                    (0 until profile.getJSONArray("landings").length()).mapTo(landings) {
                        // Each entry is given the crewBase parsed above.
                        CrewRecencyOccurrencesHolder(profile.getJSONArray("landings").getJSONObject(it), crewBase )
                    }
                }
            }

            // Same two shapes as landings, with recencyTakeOff as the date map and takeOffs as the
            // object array.
            if (profile.has("recencyTakeOff") || profile.has("takeOffs")) {
                if (profile.has("recencyTakeOff")) {
                    val obj = profile.optJSONObject("recencyTakeOff")
                    val keys = obj?.keys()
                    takeoffs = ArrayList()
                    keys?.forEach { date ->
                        val arr = obj.getJSONArray(date)
                        val entry = CrewRecencyOccurrencesHolder(date, crewBase)
                        entry.occurrences = (0 until arr.length()).mapTo(ArrayList()) {
                            CrewRecencyOccurrencesHolder.Occurrence(DataUtil.getDateFmStringWithTime(
                                    DataUtil.getDateTimeString(arr.optString(it))))
                        }
                        takeoffs.add(entry)
                    }
                } else {
                    takeoffs = ArrayList()
                    (0 until profile.getJSONArray("takeOffs").length()).mapTo(takeoffs) {
                        CrewRecencyOccurrencesHolder(profile.getJSONArray("takeOffs").getJSONObject(it), crewBase)
                    }
                }
            }

            // Same two shapes again, with recencyAirport as the date map and airports as the
            // object array.
            if (profile.has("recencyAirport") || profile.has("airports")) {
                if (profile.has("recencyAirport")) {
                    val keys = profile.optJSONObject("recencyAirport")?.keys()
                    val obj = profile.optJSONObject("recencyAirport")
                    airports = ArrayList()
                    keys?.forEach { date ->
                        val arr = obj.getJSONArray(date)
                        val entry = CrewRecencyOccurrencesHolder(date, crewBase)
                        entry.occurrences = (0 until arr.length()).mapTo(ArrayList()) {
                            CrewRecencyOccurrencesHolder.Occurrence(DataUtil.getDateFmStringWithTime(
                                    DataUtil.getDateTimeString(arr.optString(it))))
                        }
                        airports.add(entry)
                    }
                } else {
                    airports = ArrayList()
                    (0 until profile.getJSONArray("airports").length()).mapTo(airports) {
                        CrewRecencyOccurrencesHolder(profile.getJSONArray("airports").getJSONObject(it),
                                crewBase)
                    }
                }

            }

        } catch (ignored: JSONException) {
        } catch (ignored: NullPointerException) {
        }
    }

    private fun parsePhones(array: JSONArray) {
        crewPhones = ArrayList()
        for (i in 0 until array.length()) {
            crewPhones.add(ProfilePhone(array.getJSONObject(i)))
        }
    }


    private fun parseAddresses(array: JSONArray) {
        crewAddresses = ArrayList()
        for (i in 0 until array.length()) {
            crewAddresses.add(ProfileAddress(array.getJSONObject(i)))
        }
    }

    private fun parseEmergencyContacts(array: JSONArray) {
        crewEmergencyContacts = ArrayList()
        for (i in 0 until array.length()) {
            crewEmergencyContacts.add(ProfileEmergencyContact(array.getJSONObject(i)))
        }
    }

    /**
     * Documents are bucketed by status string and merged in a fixed order: EXPIRED_RECENTLY, then
     * EXPIRING, then VALID, then EXPIRED. Each bucket is sorted ascending by expireDateTime. A
     * document with any other status is left out of documents. For example, statuses [VALID,
     * EXPIRED, EXPIRING, EXPIRING] give documents ordered EXPIRING, EXPIRING, VALID, EXPIRED, with
     * expiringDocuments = 2 and isDocumentExpiring true.
     */
    private fun parseDocuments(array: JSONArray) {
        documents = ArrayList()
        for (i in 0 until array.length()) {
            val doc = ProfileDocument(array.getJSONObject(i))
            when(doc.status) {
                "EXPIRING" -> { //Count the expiring documents
                    isDocumentExpiring = true
                    // Counts only EXPIRING documents; the other statuses change no counter.
                    expiringDocuments++
                    expiring.add(doc)
                }
                "EXPIRED" -> {
                    expired.add(doc)
                }
                "VALID" -> {
                    rest.add(doc)
                }
                "EXPIRED_RECENTLY" -> {
                    exp30days.add(doc)
                }
            }


        }
        //Sort and add
        exp30days.sortBy {
            it.expireDateTime
        }
        documents.addAll(exp30days)

        //Sort and add
        expiring.sortBy {
            it.expireDateTime
        }
        documents.addAll(expiring)

        //Sort and add
        rest.sortBy {
            it.expireDateTime
        }
        documents.addAll(rest)

        //Sort and add
        expired.sortBy {
            it.expireDateTime
        }
        documents.addAll(expired)
    }

    /**
     * getStatusInt 2 sets isQualificationExpiring and 1 sets isQualificationExpired, and each adds
     * to criticalQualifications. Other values change neither. For example, status ints [2, 1, 0]
     * give criticalQualifications = 2 with both flags true. Every qualification is kept in the
     * list whatever its status.
     */
    private fun parseQualifications(array: JSONArray) {
        qualifications = ArrayList()
        for (i in 0 until array.length()) {
            val qual = ProfileQualification(array.getJSONObject(i))
            qualifications.add(qual)
            when {
                qual.getStatusInt() == 2 -> {
                    isQualificationExpiring = true
                    criticalQualifications++
                }

                qual.getStatusInt() == 1 -> {
                    isQualificationExpired = true
                    criticalQualifications++
                }
            }
            // Fleet collection checks the status string, separately from the int check above; only
            // VALID qualifications with a non-empty fleets value add to the set.
            if (qual.status == "VALID") {
                qual.fleets?.let {
                    if (it.isNotEmpty()) {
                        fleets.add(it)
                    }
                }
            }
        }

    }

    override fun describeContents(): Int = 0

    /**
     * Joins firstName and lastName with a space rather than reading the fullName field, so two
     * empty names give " ".
     */
    fun getFullName(): String = "$firstName $lastName"

    /**
     * Field order here defines the Parcel layout that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(rank)
        parcel.writeString(rankCode)
        parcel.writeString(type)
        parcel.writeString(staffNumber)
        parcel.writeString(preferredName)
        parcel.writeString(gender)
        parcel.writeString(birthInformationCountry)
        parcel.writeInt(seniorityNumber)
        parcel.writeString(employmentDate)
        parcel.writeString(seniority)
        parcel.writeString(category)
        parcel.writeString(pictureUrl)
        parcel.writeString(fullName)
        parcel.writeTypedList(crewPhones)
        parcel.writeTypedList(crewAddresses)
        parcel.writeTypedList(crewEmergencyContacts)
        parcel.writeTypedList(qualifications)
        parcel.writeTypedList(documents)
        parcel.writeString(hashId)
        parcel.writeString(crewBase)
        parcel.writeInt(if (isDocumentExpiring) 1 else 0)
        parcel.writeInt(expiringDocuments)
        parcel.writeInt(if (isQualificationExpiring) 1 else 0)
        parcel.writeInt(if (isQualificationExpired) 1 else 0)
        parcel.writeInt(criticalQualifications)
        // A null crewAttributes is written as a null marker, which createTypedArrayList turns back
        // into null.
        parcel.writeTypedList(crewAttributes)
        parcel.writeTypedList(landings)
        parcel.writeTypedList(takeoffs)
        parcel.writeTypedList(airports)
        parcel.writeString(crewTemporaryBase)
        // The set is copied to a list because Parcel writes string lists; the read side adds the
        // list back into fleets.
        parcel.writeStringList(fleets.toList())
    }



    /**
     * Android looks up a static CREATOR field to rebuild Parcelables; naming the companion CREATOR
     * provides it, and it delegates to the protected Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile = Profile(parcel)

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
    }
}
