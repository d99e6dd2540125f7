/*
 * Abstraction exposing the build flavor name as a string.
 */
package com.ixvilix.crewmobile.v2.core.facade

interface BuildConfigFacade {

    val flavor: String
}
