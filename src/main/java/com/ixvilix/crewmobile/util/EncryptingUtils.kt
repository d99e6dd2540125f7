package com.ixvilix.crewmobile.util

import android.content.Context
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import java.nio.charset.StandardCharsets
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * This class provides utility methods for encrypting and decrypting data.
 */
class EncryptingUtils {

    companion object {

        private var encryptingUtils: EncryptingUtils? = null

        fun getInstance() = encryptingUtils ?: EncryptingUtils().also { encryptingUtils = it }

        // Key derivation and IV parameters shared by all cipher operations.
        private const val salt = "SALT_PLACEHOLDER"
        private const val vector = "e5F651cgc5D4gbc4"
        private const val keyPassword = "KEY_PASSWORD_PLACEHOLDER"
        private const val iterationNumber = 2

    }

    /**
     * This method retrieves the user's staff number and decrypts it.
     */
    fun retrieveStaffNumber(context: Context): String = try {

        val encryptedStaffNumber: String = (context.applicationContext as CrewMobileApplication)
                .getSharedPreferences()
                .retrieveString("SHARED_PREFS_STAFF_NUMBER")!!

        //Decrypt the staff number
        ((context.applicationContext as CrewMobileApplication)).getKeyStoreUtils()
                ?.decryptString("CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER", encryptedStaffNumber)
                ?: ""

    } catch (ex: NullPointerException) {
        ""
    }

    /**
     * Generates encrypted token for given data.
     *
     * @param str data to tokenize
     * @return token for input data
     */
    fun tokenFor(str: String): String? {
        return try {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val spec = PBEKeySpec(keyPassword.toCharArray(), salt.toByteArray(), iterationNumber, 256)
            val tmp = factory.generateSecret(spec)
            val encoded = tmp.encoded
            val secretKey = SecretKeySpec(encoded, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,
                    IvParameterSpec(vector.toByteArray(StandardCharsets.UTF_8)))

            val dataBytes = str.toByteArray(StandardCharsets.UTF_8)
            val ciphertext = cipher.doFinal(dataBytes)
            byteArrayToHexString(ciphertext)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private fun byteArrayToHexString(bytes: ByteArray): String {
        val hex = StringBuilder()
        for (aByte in bytes) {
            hex.append(String.format("%02x", aByte))
        }
        return hex.toString().toUpperCase(Locale.getDefault())
    }

    /**
     * Resolves encrypted token to data.
     *
     * @param str token (hex string) to resolve to data
     * @return data resolved from token
     */
    fun valueFrom(str: String): String? {
        return try {
            val encrypted = hexStringToByteArray(str)
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")

            val spec = PBEKeySpec(keyPassword.toCharArray(), salt.toByteArray(), iterationNumber, 256)
            val tmp = factory.generateSecret(spec)
            val encoded = tmp.encoded
            val secretKey = SecretKeySpec(encoded, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey,
                    IvParameterSpec(vector.toByteArray(StandardCharsets.UTF_8)))

            val decrypted = cipher.doFinal(encrypted)
            var ret = String(decrypted, StandardCharsets.UTF_8)
            ret
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Decrypts information given using constant vector, salt and keyPassword.
     *
     * @param bytes raw byte data
     * @return String representation of decrypted data
     */
    fun decryptedDataFor(bytes: ByteArray): String? {
        return try {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val spec = PBEKeySpec(keyPassword.toCharArray(), salt.toByteArray(), iterationNumber, 256)
            val tmp = factory.generateSecret(spec)
            val encoded = tmp.encoded
            val secretKey = SecretKeySpec(encoded, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey,
                    IvParameterSpec(vector.toByteArray(StandardCharsets.UTF_8)))

            val decrypted = cipher.doFinal(bytes)
            String(decrypted, StandardCharsets.UTF_8)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Takes hex string and converts it to byte array.
     *
     * @param s hex string to convert to byte array
     * @return byte array
     */
    private fun hexStringToByteArray(s: String?): ByteArray {
        if (s == null) return ByteArray(0)
        if (s.length % 2 != 0 || s.isEmpty()) return ByteArray(0)

        return try {

            val b = ByteArray(s.length / 2)
            var i = 0

            while (i < s.length) {
                val index = i / 2
                val f = s[i].toString() + s[i + 1].toString()
                b[index] = Integer.decode("0x$f")
                        .toByte()
                i += 2
            }
            b
        } catch (e: NumberFormatException) {
            ByteArray(0)
        }
    }

}
