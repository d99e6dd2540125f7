/*
 * Registers the two RosterBuster remote services and the repository as singletons, each built once
 * from dependencies Koin infers by constructor parameter type.
 */
@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepositoryImpl
import com.ixvilix.crewmobile.v2.rosterbuster.data.remote.RosterBusterOAuthService
import com.ixvilix.crewmobile.v2.rosterbuster.data.remote.RosterBusterService
import org.koin.dsl.bind
import org.koin.dsl.module

val serviceModule = module {
    single { RosterBusterService(get(), get(), get()) }
    single { RosterBusterOAuthService(get(), get(), get()) }
    // bind exposes this instance under RosterBusterRepository; its four arguments are resolved
    // lazily on first request, so the order of these declarations does not matter.
    single { RosterBusterRepositoryImpl(get(), get(), get(), get()) } bind RosterBusterRepository::class
}
