package com.ixvilix.crewmobile.data.model.crewmember

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale

/**
 * Turns a text such as "flag australia" or "name color" into an icon name plus a color resource
 * id.
 */
open class COFIcon() : Parcelable {
    var name: String = ""
        private set
    /**
     * Holds a color resource id; stays -1 on the "flag" country path, which never sets it.
     */
    var color: Int = -1
        private set

    /**
    input: "flag Australia"
    outputs: name: "AU", color left unchanged
     */

    /**
    input: "xxxx", "xxxx red", "xxxx green"..
    outputs:
    name: "xxxx" (multiple words are joined with "_") and color: resId(red)
     */

    /**
    input: "xxxx red yellow"
    outputs:
    name: "xxxx_red" (only the last color is removed) and color: resId(yellow)
     */

    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        // The color was written with writeValue, so it comes back boxed; order matches
        // writeToParcel.
        color = parcel.readValue(Int::class.java.classLoader) as Int
    }

    @SuppressLint("DefaultLocale")
    constructor(input: String) : this() {
        // Splits on single spaces only, so two spaces in a row produce an empty token.
        val trimmedInput = input.lowercase(Locale.getDefault()).split(" ")
        // "flag" followed by a color word (e.g. "flag red") is not a country; it takes the
        // colored-name path and gets name "flag".
        if (trimmedInput.count() > 1 && trimmedInput[0].lowercase(Locale.getDefault()) == "flag" &&
            !isColor(trimmedInput[1].lowercase(Locale.getDefault()))) {
            val countryNameBuilder = StringBuilder()
            for (i in 1 until trimmedInput.size) {
                countryNameBuilder.append(trimmedInput[i]).append(" ")
            }

            //normalize " and " to " & "
            var fullCountryName = countryNameBuilder.toString().replace(" and ", " & ", ignoreCase = true).trim()

            //collapse China/Taiwan variants to a single lookup name
            if(fullCountryName.contains("china") && !fullCountryName.contains("taiwan")) {
                fullCountryName = "china"
            } else if (fullCountryName.contains("taiwan")){
                fullCountryName = "taiwan"
            }

            mapCountryNameToCountryCode(fullCountryName)
        } else {
            // An unknown last word falls back to black, so this path always sets a color; "xxxx"
            // gets qualificationsState.
            val lastItem = try {
                COFIconColors.valueOf(trimmedInput.last().lowercase(Locale.getDefault()))
            } catch (e: IllegalArgumentException) {
                COFIconColors.black
            }
            when (lastItem) {
                COFIconColors.blue -> { color = R.color.qualificationsBlue }
                COFIconColors.black, COFIconColors.neutral -> { color = R.color.qualificationsState }
                COFIconColors.green -> { color = R.color.qualificationsGreen }
                COFIconColors.pink -> { color = R.color.qualificationsPink }
                COFIconColors.red -> { color = R.color.qualificationsRed }
                COFIconColors.yellow -> { color = R.color.qualificationsYellow }
            }
            var trimmedInputString = trimmedInput
            // A single word is never stripped, so "red" alone gives name "red" with the red color.
            if (trimmedInput.count() > 1) {
                //take color string off the end to keep name properly
                try {
                    COFIconColors.valueOf(trimmedInput.last().lowercase(Locale.getDefault()))
                    trimmedInputString = trimmedInput.dropLast(1)
                } catch (e: IllegalArgumentException) {

                }
            }
            // E.g. "seat belt green" becomes ["seat", "belt"] and then "seat_belt".
            name = if (trimmedInputString.count() == 1) {
                trimmedInputString[0]
            } else {
                trimmedInputString.joinToString(separator = "_")
            }
        }
    }

    private fun isColor(colorName: String): Boolean {
        // Enum names are lowercase and valueOf is case-sensitive, so the input is lowercased
        // before comparing.
        return COFIconColors.entries.map { it.name }.contains(colorName.lowercase(Locale.getDefault()))
    }

    //sets name to the ISO country code whose display name matches exactly, else the first partial match, or to "" if none does
    private fun mapCountryNameToCountryCode(countryName: String) {
        var countryCode = ""
        // An exact display name match wins; otherwise the first ISO code whose display name
        // contains the input, or is contained in it, is used. Display names are in English.
        for (country in Locale.getISOCountries()) {
            val locale = Locale("", country)
            val localeCountry = locale.getDisplayCountry(Locale.ENGLISH).lowercase(Locale.ENGLISH)
            if (localeCountry == countryName) {
                countryCode = country
                break
            }
            if (countryCode.isEmpty() && (localeCountry.contains(countryName) || countryName.contains(localeCountry))) {
                countryCode = country
            }
        }
        name = countryCode
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<COFIcon> {
        override fun createFromParcel(parcel: Parcel): COFIcon {
            return COFIcon(parcel)
        }

        override fun newArray(size: Int): Array<COFIcon?> {
            return arrayOfNulls(size)
        }
    }

    enum class COFIconColors {
        blue,
        green,
        pink,
        red,
        yellow,
        black,
        neutral
    }
}
