/*
 * Lets code that asks the JCA for an "AndroidKeyStore" key store or an RSA key pair generator from
 * that provider run on the JVM. install registers a Provider that names the nested Store and
 * Generator classes, and the JCA creates them by class name. Generator makes a 2048-bit RSA pair
 * and records it under the alias from the KeyGenParameterSpec. Store reads and writes the same
 * shared entries map, so a key generated once is later found by its alias. Entries are kept only
 * in memory, and only engineDeleteEntry removes them.
 */
package com.ixvilix.crewmobile.login

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyStore
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * Device stand-in, test side only: the JVM has no "AndroidKeyStore", so this registers a JCA
 * provider of that name backed by an in-memory software key store (RSA key pairs made by the JDK,
 * under the alias the app's KeyGenParameterSpec names).
 */
object SoftwareAndroidKeyStore {

    /**
     * Shared by every Store and Generator instance. It is synchronized so that calls from several
     * threads don't interleave inside the map.
     */
    private val entries = Collections.synchronizedMap(mutableMapOf<String, KeyPair>())

    /** Another sandbox's provider (its classes are not this sandbox's) gives way to this one. */
    fun install() {
        // Inside this object, Provider is the nested class, so the early return happens only for a
        // provider of this very class. Security.removeProvider returns silently when no provider
        // of that name is installed.
        if (Security.getProvider("AndroidKeyStore") is Provider) return
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(Provider())
    }

    private class Provider : java.security.Provider("AndroidKeyStore", "1.0", "software key store for tests") {
        init {
            // These are JCA service keys. "KeyStore.AndroidKeyStore" answers
            // KeyStore.getInstance("AndroidKeyStore"), and "KeyPairGenerator.RSA" answers an RSA
            // generator request to this provider. The values are class names that the JCA
            // instantiates, which is why Store and Generator are public with no-argument
            // constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyPairGenerator.RSA", Generator::class.java.name)
        }
    }

    /** A certificate that only carries the public key, as the key store hands it out. */
    private class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded() = key.encoded
        override fun verify(key: PublicKey) {}
        override fun verify(key: PublicKey, sigProvider: String) {}
        override fun toString() = "certificate of " + key.algorithm + " key"
        override fun getPublicKey() = key
    }

    class Generator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        /**
         * A size-only initialize sets no alias, so a pair generated afterwards is returned but not
         * stored.
         */
        override fun initialize(keysize: Int, random: SecureRandom?) {}
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any spec other than KeyGenParameterSpec makes this cast throw ClassCastException.
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun generateKeyPair(): KeyPair {
            // The pair is made by the JDK's SunRsaSign provider, named explicitly, not by this
            // generator.
            val pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(2048) }.generateKeyPair()
            alias?.let { entries[it] = pair }
            return pair
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * Only the private key is returned as the entry's key; the password is ignored.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.private
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.let { PublicKeyCertificate(it.public) }
        /**
         * No creation date is kept, so each call answers the current time.
         */
        override fun engineGetCreationDate(alias: String) = Date()
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            entries[alias]?.let { KeyStore.PrivateKeyEntry(it.private, arrayOf(PublicKeyCertificate(it.public))) }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>) {
            // The public half is taken from the chain's first certificate, so an empty chain
            // throws.
            entries[alias] = KeyPair(chain[0].publicKey, key as PrivateKey)
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        /**
         * The aliases are copied to a list first, so the enumeration doesn't change when entries
         * are added or removed later.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        /**
         * Every stored alias is a key entry and none is a certificate entry.
         */
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            entries.entries.firstOrNull { it.value.public == cert.publicKey }?.key
        /**
         * Nothing persists: store writes nothing, and load reads nothing and leaves the entries as
         * they are.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }
}
