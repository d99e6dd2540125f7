@file:JvmName("ModulesKt")

package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.managers.DashboardLayoutManager
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.v2.assets.data.AssetsRepository
import com.ixvilix.crewmobile.v2.assets.data.AssetsRepositoryImpl
import com.ixvilix.crewmobile.v2.core.facade.AssetManagerFacade
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Built once per container from the static application context, not androidContext().
 */
val storageModule = module { storageModuleDefinition() }

val globalModule = module { globalModuleDefinition() }

val viewModels = module { viewModelsDefinition() }

val chatModule = module {
    single<PubNubUtils> {
        PubNubUtils.getInstance(CrewMobileApplication.getContext())
    }
}

val dashboardDesignManager = module {
    // Singleton keeps the first AssetsRepository it gets, though that type is a factory.
    single {
        DashboardLayoutManager(
            androidContext(),
            get<AssetsRepository>()
        )
    }
}

val locationModule = module { locationModuleDefinition() }

val facadeModule = module {
    // Only this facade binds its interface; the others resolve only by Impl type.
    factory(definition = AssetManagerFacadeDefinition) bind AssetManagerFacade::class
    factory(definition = Base64FacadeDefinition)
    factory(definition = BuildConfigFacadeDefinition)
    factory(definition = UriFacadeDefinition)
    factory(definition = MessageDigestFacadeDefinition)
}

val modelModule = module { modelModuleDefinition() }

val assetsModule = module {
    // New repository per get; its constructor argument comes from the graph.
    factory { AssetsRepositoryImpl(get()) } bind AssetsRepository::class
}

val serviceModule = module { serviceModuleDefinition() }

val mapperModule = module { mapperModuleDefinition() }

val useCaseModule = module { useCaseModuleDefinition() }
