package com.ixvilix.crewmobile.v2.rosterbuster.domain

import com.ixvilix.crewmobile.v2.core.facade.Base64Facade
import com.ixvilix.crewmobile.v2.core.facade.MessageDigestFacade
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationRequest

import java.nio.charset.StandardCharsets
import java.security.SecureRandom

/**
 *  Use case for starting the RosterBuster Web Authentication flow - which generates a code verifier, code challenge
 *   and state - and then returns a RosterBusterAuthorizationRequest containing these pieces of information for
 *   the web authentication process.
 */
class StartWebAuthenticationUseCase(
    private val rosterBusterRepository: RosterBusterRepository,
    private val secureRandom: SecureRandom,
    private val base64Facade: Base64Facade,
    private val messageDigestFacade: MessageDigestFacade
) {

    /**
     *  Invoke the use case - which will start the RosterBuster web authentication flow.
     *
     *  @param staffNumber The user's staff number, used for creating unique key for the user in storage.
     */
    suspend operator fun invoke(
        staffNumber: String
    ): RosterBusterAuthorizationRequest {
        /**
         *  Clear the data for the user.
         */
        clearSharedPrefRBData(staffNumber)
        /**
         *  Generate verifier, challenge and state, create a RosterBuster authorization request object.
         */
        return prepareAuthorizationRequest()
    }

    /**
     *  Clear the RosterBuster data stored for the user in Shared Preferences. Have this done through the
     *  repository for separation of concerns.
     */
    private suspend fun clearSharedPrefRBData(staffNumber: String) {
        // Runs before the new verifier and state exist, so stored RosterBuster data for this staff
        // number is cleared even if the web flow is never finished.
        rosterBusterRepository.clearStoredData(staffNumber)
    }

    /**
     *  Prepare the authorization request that is to be returned. This includes using this class's utility functions
     *  to generate a code verifier string, code verifier challenge, code verifier challenge method, and state string.
     *
     *  All stored within a RosterBusterAuthorizationRequest object.
     *
     */
    private fun prepareAuthorizationRequest(): RosterBusterAuthorizationRequest {

        // 86 characters is within the 43 to 128 that PKCE allows for a code verifier.
        val verifier = generateRandomStringUrlEncoded(64)

        // The same verifier goes into both the challenge and code_verifier; the token exchange
        // fails if they come from different values.
        return RosterBusterAuthorizationRequest(
            /**
             *  Client ID.
             */
            clientId = rosterBusterRepository.getClientId(),
            /**
             *  Code Verifier Challenge - sha-256 of the code verifier.
             */
            codeChallenge = deriveCodeVerifierChallenge(verifier),
            /**
             *  Code Verifier Challenge Method - sha-256 unless the sha-256 algorithm isn't available.
             */
            codeChallengeMethod = getCodeVerifierChallengeMethod(),
            /**
             *  Code Verifier - from 64 random bytes.
             */
            codeVerifier = verifier,
            /**
             *  State - from 16 random bytes.
             */
            state = generateRandomStringUrlEncoded(16),
            /**
             *  Redirect URI - from the RosterBuster repository class.
             */
            redirectUri = rosterBusterRepository.getRedirectUri(),
            /**
             *  Response Type - code for code verifier flow.
             */
            responseType = "code"
        )
    }

    /**
     *  Returns a Base64 URL encoded string (no padding) of the given number of random bytes.
     */
    private fun generateRandomStringUrlEncoded(length: Int): String {
        // Every 3 bytes become 4 characters with padding dropped: 16 bytes give 22, 64 give 86,
        // and a 32-byte SHA-256 hash gives 43.
        val bytes = ByteArray(length)
        secureRandom.nextBytes(bytes)
        return base64Facade.encodeUrlSafeNoPadding(bytes)
    }

    /**
     *  Get the code verifier challenge method - returns "plain" if sha-256 is not available, "S256" otherwise.
     */
    private fun getCodeVerifierChallengeMethod(): String {
        // Uses the same null check as deriveCodeVerifierChallenge, so "plain" is sent only when
        // the challenge is the verifier itself.
        return if(messageDigestFacade.SHA256MessageDigest == null) {
            "plain"
        } else {
            "S256"
        }
    }

    /**
     *  Derive the code verifier challenge from the given code verifier string.
     */
    private fun deriveCodeVerifierChallenge(codeVerifier: String): String {
        // If we don't have a SHA-256 message digest, we fallback to the Plain code challenge. i.e. just return the
        // code verifier in this function.
        return messageDigestFacade.SHA256MessageDigest?.run {
            // The verifier holds only Base64 URL characters, which are ASCII, so this encoding
            // yields the same bytes as ASCII would.
            update(codeVerifier.toByteArray(StandardCharsets.ISO_8859_1))
            // digest() also resets the digest, so a reused instance starts empty on the next call.
            val digestBytes = digest()
            base64Facade.encodeUrlSafeNoPadding(digestBytes)
        } ?: codeVerifier
    }
}
