package com.ixvilix.crewmobile.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import ru.bullyboo.encoder.Encoder
import ru.bullyboo.encoder.methods.AES
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * This object provides utility methods for file handling purposes.
 */
@Suppress("unused", "RedundantVisibilityModifier")
object FileUtils {

    /**
     * This method will check if a file exists in the application repository.
     *
     * @param context Required to resolve access to the device repository.
     * @param fileName Name of the filename to search for.
     * @return True if file exists in the device repository, false otherwise.
     */
    fun isFileExists(context: Context, fileName: String): Boolean {

        val file: String = fileName.replace("/".toRegex(), "_")

        return File(context.filesDir.absolutePath + "/" + file).exists()

    }

    /**
     * This method will store a file, encrypting its content with AES.
     *
     * @param context Required to resolve access to the device repository.
     * @param fileName Name of the filename to store.
     * @param content the file data to store.
     */
    fun storeFile(context: Context, fileName: String, content: JSONObject) {
        // Slashes are replaced so the name is a valid file name
        val file: String = fileName.replace("/".toRegex(), "_")
        var fileContent = content.toString()
        if (encryptData(content.toString()) != null) {
            fileContent = encryptData(content.toString())
        }

        try {
            context.openFileOutput(file, Context.MODE_PRIVATE).use { fos: FileOutputStream ->
                fos.write(fileContent.toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This method will store an iCal file to device storage.
     *
     * @param context Required to resolve access to the device repository.
     * @param fileName Name of the filename to store.
     * @param body the file data to store.
     */
    fun storeFile(context: Context, fileName: String, body: ResponseBody) {
        try {
            val icsFileName = "$fileName.ics"
            val downloadDirectory = File(context.filesDir, "exported")
            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdir()
            }
            val icsFile = File("$downloadDirectory/$icsFileName")
            val saveData = body.byteStream()
            saveData.use { input ->
                FileOutputStream(icsFile).use { output ->
                    val buffer = ByteArray(4 * 1024)
                    while (true) {
                        val byteCount = input.read(buffer)
                        if (byteCount == -1) break
                        output.write(buffer, 0, byteCount)
                    }
                    output.flush()
                }
            }
        } catch (e: IOException) {
            // Partial files are removed on write failures
            e.printStackTrace()
            File(File(context.filesDir, "exported"), "$fileName.ics").delete()
        }
    }

    /**
     * This method will retrieve the contents of a specified file, assuming it exists.
     *
     * @param context Required to resolve access to the device repository.
     * @param fileName the filename to fetch the contents of.
     * @return The contents of the file if it exists, an empty JSON object otherwise.
     */
    fun retrieveFile(context: Context, fileName: String): JSONObject {

        if (!(context.applicationContext as CrewMobileApplication).getSharedPreferences()
                .retrieveBoolean("SHARED_PREFS_USE_FINGERPRINT")) {
            return JSONObject()
        }

        // Slashes are replaced so the name is a valid file name
        val file = fileName.replace("/".toRegex(), "_")
        return try {
            val inputStream: FileInputStream = context.openFileInput(file)
            val streamReader: InputStreamReader?
            streamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(streamReader, 8192)
            val content: String = bufferedReader.use { it.readText() }

            // Decrypt!
            val decrypted: String = decryptData(content)
            JSONObject(decrypted)
        } catch (e: JSONException) {
            e.printStackTrace()
            JSONObject()
        } catch (e: IOException) {
            e.printStackTrace()
            JSONObject()
        }
    }

    /**
     * This method will encrypt a string of information with specifications from @BuilderAES.
     *
     * @param content the string to encrypt.
     * @return the encrypted data string if successful, empty string otherwise.
     */
    fun encryptData(content: String): String = try {
        Encoder.BuilderAES()
                .message(content)
                .method(AES.Method.AES_CBC_PKCS5PADDING)
                .key("CREW_ACCESS_STORE_ALIAS_CREDS")
                .keySize(AES.Key.SIZE_256)
                .encrypt()
    } catch (ex: NullPointerException) {
        ""
    }

    /**
     * This method will decrypt a string of information with specifications from @BuilderAES.
     *
     * @param content The string to decrypt.
     * @return the decrypted data string.
     */
    fun decryptData(content: String): String = Encoder.BuilderAES()
            .message(content)
            .method(AES.Method.AES_CBC_PKCS5PADDING)
            .key("CREW_ACCESS_STORE_ALIAS_CREDS")
            .keySize(AES.Key.SIZE_256)
            .decrypt()

    /**
     * This method will clear all saved JSON objects from the handset.
     *
     * @param context Required to resolve access to the device repository.
     */
    fun clearAllStoredFiles(context: Context?) {

        if (context != null) {

            val files = context.filesDir.listFiles()

            for (file in files) {

                // Don't clear files starting with "rest"
                if (file.name.matches(Regex("^rest.*"))) {
                    continue
                } // Don't clear the dashboard configuration
                else if (file.name.matches(Regex("dashboardConfig.*"))) {
                    continue
                } // Clear the rest
                else {
                    context.deleteFile(file.name)
                }

            }

        }

    }

    /**
     * This method will read a JSON object from the asset specified and convert it to a string
     * object of UTF-8 type.
     *
     * @param context The context to get the asset bundle from.
     * @return A string containing the JSON data.
     */
    @Throws(NullPointerException::class)
    fun loadJSONFromAsset(context: Context): String? {
        val json: String?
        try {
            val inputStream: InputStream = context.assets.open("airports.json")
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, StandardCharsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * This method will copy the content behind the uri into a file and return it.
     *
     * @param pathName The name of the path to save to.
     * @param uri The uri of the file to save.
     * @param context The context to load from.
     */
    fun createFile(pathName: String, uri: Uri, context: Context): File {
        val file = File(pathName)
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                if (!file.exists()) file.createNewFile()
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            file.delete()
        }

        return file
    }

    /**
     * Creates a JPEG file from the given bitmap
     *
     * @param pathName The path of the file to create
     * @param bitmapToCompress bitmap that needs to be compressed
     */
    fun createFileFromBitmap(pathName: String, bitmapToCompress: Bitmap): File? {
        return try {
            val file = File(pathName)
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmapToCompress.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            bos.close()
            file
        } catch (ex: IOException) {
            null
        }
    }

}
