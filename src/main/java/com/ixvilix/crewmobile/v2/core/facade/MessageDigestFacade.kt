/*
 * Abstraction that supplies a MessageDigest through a single property for callers to hash with.
 */
package com.ixvilix.crewmobile.v2.core.facade

import java.security.MessageDigest

interface MessageDigestFacade {

    val SHA256MessageDigest: MessageDigest
}
