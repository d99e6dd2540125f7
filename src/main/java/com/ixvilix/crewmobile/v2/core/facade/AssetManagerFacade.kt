/*
 * Abstraction over opening a named asset as a stream, where null signals failure.
 */
package com.ixvilix.crewmobile.v2.core.facade

import java.io.InputStream

interface AssetManagerFacade {

    fun open(fileName: String): InputStream?
}
