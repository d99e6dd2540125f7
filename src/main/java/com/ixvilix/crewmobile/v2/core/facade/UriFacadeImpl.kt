/*
 * Parses through Uri.parse, treating a null input as an empty string so a Uri is always returned.
 */
package com.ixvilix.crewmobile.v2.core.facade

import android.net.Uri

internal class UriFacadeImpl: UriFacade {

    override fun parse(string: String?): Uri {
        return Uri.parse(string.orEmpty())
    }
}
