/*
 * Stores text in app-private files, passing it through a FileEncryptor on the way in and on the
 * way out. Both operations switch to ioDispatcher, so the blocking file work runs off the caller's
 * dispatcher.
 */
package com.ixvilix.crewmobile.v2.core.data.local

import android.content.Context
import com.ixvilix.crewmobile.v2.core.data.model.Result
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptedFileLocalStorage(
    private val context: Context,
    private val fileEncryptor: FileEncryptor = DeprecatedCryptor(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun storeFile(fileName: String, content: String) =
        withContext(ioDispatcher) {
            try {
                // A null from encryptData stores the plain text, which retrieveFile will still
                // pass to decryptData.
                val encryptedContent = fileEncryptor.encryptData(content) ?: content
                // MODE_PRIVATE overwrites any existing file of the same name.
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                    it.write(encryptedContent.toByteArray(StandardCharsets.UTF_8))
                }
            } catch (e: Exception) {
                // Failures are only printed, so callers get no signal that the write did not
                // happen.
                e.printStackTrace()
            }
        }

    suspend fun retrieveFile(fileName: String): Result<String> {
        return withContext(ioDispatcher) {
            try {
                val inputStream = context.openFileInput(fileName)
                val buffer = ByteArray(inputStream.available())
                inputStream.use {
                    it.read(buffer)
                }
                val encryptedContent = String(buffer, StandardCharsets.UTF_8)
                val data = fileEncryptor.decryptData(encryptedContent)
                Result.Success(data)
            } catch (e: IOException) {
                Result.Error("Unable to read file", e)
            }
        }
    }
}
