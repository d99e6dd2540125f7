package com.ixvilix.crewmobile.v2.core.facade

import java.security.MessageDigest

internal class MessageDigestFacadeImpl: MessageDigestFacade {

    /**
     * One SHA-256 digest per facade instance. digest() resets it, so it can be reused after each
     * complete hash.
     */
    override val SHA256MessageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
}
