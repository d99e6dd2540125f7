/*
 * Always reports the flavor as the constant "prod".
 */
package com.ixvilix.crewmobile.v2.core.facade

internal class BuildConfigFacadeImpl: BuildConfigFacade {

    override val flavor: String
        get() = "prod"
}
