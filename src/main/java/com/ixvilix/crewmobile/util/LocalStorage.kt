/*
 * Key-value storage contract; store takes any value, and retrieveBoolean falls back to false
 * unless given a default.
 */
package com.ixvilix.crewmobile.util

interface LocalStorage {
    fun store(key: String, value: Any?)
    fun retrieveBoolean(key : String, default : Boolean = false) : Boolean
    fun retrieveString(key : String) : String?
    fun clearString(key : String)
    fun clearLong(key : String)
    fun clearUserFields()
}
