/*
 * Registers the base URL repository and the SCP URL model as singletons, so every injection shares
 * one instance of each.
 */
@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepository
import com.ixvilix.crewmobile.v2.core.data.BaseUrlRepositoryImpl
import com.ixvilix.crewmobile.v2.core.data.model.ScpUrlModel
import org.koin.dsl.bind
import org.koin.dsl.module

val modelModule = module {
    // bind lets callers request BaseUrlRepository and receive this same instance; both constructor
    // arguments are inferred by type.
    single { BaseUrlRepositoryImpl(get(), get()) } bind BaseUrlRepository::class
    single { ScpUrlModel(get(), "http://localhost:8089/") }
}
