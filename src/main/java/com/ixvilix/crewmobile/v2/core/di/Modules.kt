/*
 * Declares two Koin modules: one of application-wide dependencies, mostly singletons with two
 * per-request factories, and one holding the geofence manager.
 */
@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.managers.GeofenceManager
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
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
    single(definition = ApplicationProvider)
    single(definition = OkHttpClientBuilderFactory)
    single(definition = RetrofitFactoryFactory)
    single(definition = RetrofitRequestBuilderFactory)
    single(definition = CommunityPortalFactory)
    single(definition = BroadcastsParserFactory)
    single(definition = CrewMobileRequestHandlerFactory)
    single(definition = ConfigFileUtilsFactory)
    // As a factory, each injection builds a new resolver and pulls BuildConfigFacade from the
    // graph, so resolution fails if no definition of that type is loaded.
    factory { RosterBusterDomainResolver(get<BuildConfigFacade>()) }
    // Each request gets a fresh SecureRandom rather than a shared instance.
    factory { SecureRandom() }
    single(definition = MockNetworkCallInterceptorFactory)
    single(definition = OfflineModeInterceptorFactory)
    single(definition = EncryptedFileLocalStorageFactory)
}

val locationModule = module {
    // androidContext() requires Koin to have been started with an Android context; otherwise
    // resolving this single throws.
    single { GeofenceManager(androidContext()) }
}
