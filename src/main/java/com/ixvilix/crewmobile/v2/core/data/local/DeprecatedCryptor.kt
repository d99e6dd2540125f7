/*
 * Adapts the FileUtils encrypt and decrypt helpers to the FileEncryptor interface.
 */
package com.ixvilix.crewmobile.v2.core.data.local

import com.ixvilix.crewmobile.util.FileUtils

class DeprecatedCryptor : FileEncryptor {

    override fun encryptData(content: String): String? = FileUtils.encryptData(content)

    override fun decryptData(content: String): String = FileUtils.decryptData(content)
}
