/*
 * Abstraction for Base64-encoding bytes as URL-safe text without padding.
 */
package com.ixvilix.crewmobile.v2.core.facade

interface Base64Facade {

    fun encodeUrlSafeNoPadding(input: ByteArray): String
}
