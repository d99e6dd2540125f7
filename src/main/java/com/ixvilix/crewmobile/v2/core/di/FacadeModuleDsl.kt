/*
 * Adds definitions for five facade types to a given Koin module, so callers can depend on either
 * the interface or the implementation. The definitions use factory instead of single, so every
 * lookup runs the factory object again and no instance is shared between injections.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.v2.core.facade.AssetManagerFacade
import com.ixvilix.crewmobile.v2.core.facade.AssetManagerFacadeImpl
import com.ixvilix.crewmobile.v2.core.facade.Base64Facade
import com.ixvilix.crewmobile.v2.core.facade.Base64FacadeImpl
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacadeImpl
import com.ixvilix.crewmobile.v2.core.facade.MessageDigestFacade
import com.ixvilix.crewmobile.v2.core.facade.MessageDigestFacadeImpl
import com.ixvilix.crewmobile.v2.core.facade.UriFacade
import com.ixvilix.crewmobile.v2.core.facade.UriFacadeImpl
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * Registers each facade implementation as a factory and binds it to its facade interface.
 */
internal object FacadeModuleDsl : (Module) -> Unit {

    override fun invoke(module: Module) {

        // bind adds the interface as a second lookup key for the same definition, so
        // get<AssetManagerFacade>() and get<AssetManagerFacadeImpl>() both run
        // AssetManagerFacadeFactory.
        module.factory<AssetManagerFacadeImpl> (definition = AssetManagerFacadeFactory) bind AssetManagerFacade::class
        module.factory<Base64FacadeImpl> (definition = Base64FacadeFactory) bind Base64Facade::class
        module.factory<BuildConfigFacadeImpl> (definition = BuildConfigFacadeFactory) bind BuildConfigFacade::class
        module.factory<UriFacadeImpl> (definition = UriFacadeFactory) bind UriFacade::class
        module.factory<MessageDigestFacadeImpl> (definition = MessageDigestFacadeFactory) bind MessageDigestFacade::class
    }
}
