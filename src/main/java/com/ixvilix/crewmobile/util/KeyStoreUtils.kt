/*
 * Wraps an Android key store to create RSA key pairs by alias and to encrypt and decrypt strings
 * with them, passing ciphertext around as Base64 text. A key must exist under the alias before
 * encryptString or decryptString can succeed, so createNewKey comes first. Each operation swallows
 * its errors: lookups report false and the string methods return null.
 */
package com.ixvilix.crewmobile.util

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

/**
 * Key aliases in the Android key store; other code passes the same names as literals.
 */
const val CREW_ACCESS_STORE_ALIAS_CREDS = "CREW_ACCESS_STORE_ALIAS_CREDS"
const val CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER = "CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER"

open class KeyStoreUtils private constructor(private var mKeyStore: KeyStore) {

    companion object {

        private var keyStoreUtilsInstance : KeyStoreUtils? = null

        /**
         * The first call fixes the key store; later calls get that same instance, and their
         * argument is not used.
         */
        fun getInstance(keyStore: KeyStore): KeyStoreUtils {
            if (keyStoreUtilsInstance == null) keyStoreUtilsInstance = KeyStoreUtils(keyStore)
            return keyStoreUtilsInstance ?: KeyStoreUtils(keyStore)
        }
    }

    fun createNewKey(alias: String) {
        try {
            val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
            // An existing key is kept, so calling this again never replaces the pair and earlier
            // ciphertext stays decryptable.
            if (!mKeyStore.containsAlias(alias)) {
                keyPairGenerator.initialize(
                    KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build()
                )
                keyPairGenerator.generateKeyPair()
            }
        } catch (ex: Exception) {
        }
    }

    fun containsAlias(key: String): Boolean {
        var isAliasContained = false
        try {
            isAliasContained = mKeyStore.containsAlias(key)
        } catch (ex: Exception) {
        }

        return isAliasContained
    }

    fun deleteKey(alias: String) {
        try {
            mKeyStore.deleteEntry(alias)
        } catch (ex: KeyStoreException) {
        } catch (ex: NullPointerException) {
        }
    }

    fun encryptString(alias: String, initialText: String?): String? {
        var finalText: String? = null
        if (initialText != null) {
            try {
                // A missing alias or an entry that is not a private key fails this cast, and the
                // method ends in null.
                val privateKeyEntry = mKeyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry
                val publicKey = privateKeyEntry.certificate.publicKey

                // Empty text gives null rather than ciphertext, after the key lookup has already
                // run.
                if (initialText.isEmpty()) {
                    return null
                }

                val input = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                input.init(Cipher.ENCRYPT_MODE, publicKey)

                val outputStream = ByteArrayOutputStream()
                val cipherOutputStream = CipherOutputStream(outputStream, input)
                cipherOutputStream.write(initialText.toByteArray(charset("UTF-8")))
                // Closing finishes the cipher, so the encrypted bytes are in outputStream only
                // after this call.
                cipherOutputStream.close()

                // Base64.DEFAULT may insert line breaks; decryptString decodes with the same flag.
                finalText = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
            } catch (ex: Exception) {
            }
        }
        return finalText
    }

    fun decryptString(alias: String, initialText: String?): String? {
        var finalText: String? = null
        if (initialText != null) {
            try {
                val privateKeyEntry = mKeyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry
                val privateKey = privateKeyEntry.privateKey

                val output = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                output.init(Cipher.DECRYPT_MODE, privateKey)

                // Expects the Base64 form that encryptString produced under the same alias.
                val cipherInputStream = CipherInputStream(ByteArrayInputStream(Base64.decode(initialText, Base64.DEFAULT)), output)
                val values = ArrayList<Byte>()
                // Reads decrypted bytes one at a time until -1 marks the end of the stream, then
                // copies them into an array for UTF-8 decoding.
                var nextByte: Int = cipherInputStream.read()
                while (nextByte != -1) {
                    values.add(nextByte.toByte())
                    nextByte = cipherInputStream.read()
                }

                val bytes = ByteArray(values.size)
                for (i in bytes.indices) {
                    bytes[i] = values[i]
                }

                finalText = String(bytes, 0, bytes.size, Charset.forName("UTF-8"))
            } catch (ex: Exception) {
            }
        }
        // Null for null input, bad Base64, a missing key or any cipher failure.
        return finalText
    }

}
