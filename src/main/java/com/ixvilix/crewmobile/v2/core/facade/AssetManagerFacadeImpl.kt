/*
 * Opens assets through the Context's AssetManager, turning an IOException, such as a missing file,
 * into a null result.
 */
package com.ixvilix.crewmobile.v2.core.facade

import android.content.Context
import java.io.IOException
import java.io.InputStream

internal class AssetManagerFacadeImpl(
    private val context: Context
): AssetManagerFacade {

    override fun open(fileName: String): InputStream? {
        return try {
            context.assets.open(fileName)
        } catch (exception: IOException) {
            null
        }
    }
}
