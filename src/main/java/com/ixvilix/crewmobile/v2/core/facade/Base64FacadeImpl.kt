/*
 * Encodes with Android Base64 on a single line, using the URL-safe alphabet and no trailing =
 * padding.
 */
package com.ixvilix.crewmobile.v2.core.facade

import android.util.Base64

internal class Base64FacadeImpl: Base64Facade {

    override fun encodeUrlSafeNoPadding(input: ByteArray): String {
        return Base64.encodeToString(input, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
    }
}
