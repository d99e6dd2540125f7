/*
 * Two-way text transform applied to file contents by EncryptedFileLocalStorage.
 */
package com.ixvilix.crewmobile.v2.core.data.local

interface FileEncryptor {

    fun encryptData(content: String): String?

    fun decryptData(content: String): String
}
