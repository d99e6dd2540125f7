/*
 * Abstraction for parsing an optional string into an Android Uri.
 */
package com.ixvilix.crewmobile.v2.core.facade

import android.net.Uri

interface UriFacade {

    fun parse(string: String?): Uri
}
