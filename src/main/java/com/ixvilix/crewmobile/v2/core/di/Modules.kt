package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.GeofenceManager
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.v2.core.data.local.EncryptedFileLocalStorage
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
import com.ixvilix.crewmobile.v2.core.facade.UriFacade
import com.ixvilix.crewmobile.v2.core.net.MockNetworkCallInterceptor
import com.ixvilix.crewmobile.v2.core.net.OfflineModeInterceptor
import com.ixvilix.crewmobile.v2.core.net.OkHttpClientBuilder
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterAuthorizationRequestToUriMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterOAuthTokenResponseToOAuthTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterOAuthTokenToRefreshTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterRefreshTokenToOAuthTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterUserProfileMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.UriToRosterBusterAuthorizationResponseMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.remote.RosterBusterDomainResolver
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import java.security.SecureRandom

/**
 * Koin modules for dependency injection.
 */

/**
 * Koin module for components with a global scope
 */
val globalModule = module {
    single { CrewMobileApplication() }
    single { OkHttpClientBuilder() }
    single { RetrofitFactory() }
    single { RetrofitRequestBuilder() }
    single { CommunityPortal() }
    single { BroadcastsParser() }
    single { CrewMobileRequestHandler() }
    single { ConfigFileUtils() }
    // Declared as a factory, so every injection builds a new resolver. The BuildConfigFacade it
    // needs has to be declared in some loaded module, or resolution fails at runtime.
    factory { RosterBusterDomainResolver(get<BuildConfigFacade>()) }
    // A factory, so each consumer gets its own SecureRandom instance rather than sharing one.
    factory { SecureRandom() }
    single { MockNetworkCallInterceptor() }
    single { OfflineModeInterceptor() }
    single { EncryptedFileLocalStorage() }
}

val locationModule = module {
    // androidContext() only works if Koin was started with an Android context; otherwise creating
    // this single throws.
    single { GeofenceManager(androidContext()) }
}

val mapperModule = module {

    // Mappers
    factory { RosterBusterUserProfileMapper() }
    factory { RosterBusterOAuthTokenResponseToOAuthTokenMapper() }
    factory { RosterBusterOAuthTokenToRefreshTokenMapper() }
    factory { RosterBusterRefreshTokenToOAuthTokenMapper() }
    // A new mapper is built per injection, and because the resolver is a factory, each mapper also
    // gets its own resolver.
    factory { RosterBusterAuthorizationRequestToUriMapper(get<UriFacade>(), get<RosterBusterDomainResolver>()) }
    factory { UriToRosterBusterAuthorizationResponseMapper() }
}
