/*
 * Declares a Koin module that registers seven mappers: the RosterBuster profile, token,
 * authorization mappers and the HTTP-request-to-asset-file mapper. Six have no-argument
 * constructors; only the authorization request mapper pulls dependencies, so it cannot be resolved
 * unless UriFacade and RosterBusterDomainResolver have definitions in the started Koin graph.
 */
@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.data.mapper.HttpRequestToAssetFileMapper
import com.ixvilix.crewmobile.v2.core.facade.UriFacade
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterAuthorizationRequestToUriMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterOAuthTokenResponseToOAuthTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterOAuthTokenToRefreshTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterRefreshTokenToOAuthTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterUserProfileMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.UriToRosterBusterAuthorizationResponseMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.remote.RosterBusterDomainResolver
import org.koin.dsl.module

/**
 * factory builds a new mapper on every get(). The authorization request mapper takes its facade and
 * resolver from the graph. All the module files share the ModulesKt JVM class.
 */
val mapperModule = module {
    factory { RosterBusterUserProfileMapper() }
    factory { RosterBusterOAuthTokenResponseToOAuthTokenMapper() }
    factory { RosterBusterOAuthTokenToRefreshTokenMapper() }
    factory { RosterBusterRefreshTokenToOAuthTokenMapper() }
    // The explicit type arguments fix which definitions Koin looks up; a missing definition throws
    // when this mapper is first requested, not at startup.
    factory { RosterBusterAuthorizationRequestToUriMapper(get<UriFacade>(), get<RosterBusterDomainResolver>()) }
    factory { UriToRosterBusterAuthorizationResponseMapper() }

    factory { HttpRequestToAssetFileMapper() }
}
