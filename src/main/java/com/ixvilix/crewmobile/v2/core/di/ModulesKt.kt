package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.leaves.AnnualRoundFragmentViewModel
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeRequestsFragmentViewModel
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeSearchViewModel
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeSelectPairingFragmentViewModel
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.SharedPreferencesUtils
import com.ixvilix.crewmobile.v2.rosterbuster.data.local.RosterBusterDAO
import com.ixvilix.crewmobile.v2.rosterbuster.data.local.RosterBusterSharedPreferences
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FetchUserProfileUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FinishWebAuthenticationUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.domain.StartWebAuthenticationUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.domain.SyncWithRosterBusterUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import java.util.Date

val storageModule = module {
    single { SharedPreferencesUtils(androidContext()) } bind LocalStorage::class

    // One shared instance, also resolvable as RosterBusterDAO; each get() is filled by the
    // constructor parameter's type.
    single { RosterBusterSharedPreferences(get(), get(), get()) } bind RosterBusterDAO::class
}

val useCaseModule = module {
    // Factory gives a new use case on every injection.
    factory { StartWebAuthenticationUseCase(get(), get(), get(), get()) }
    factory { FinishWebAuthenticationUseCase(get(), get()) }
    factory { FetchUserProfileUseCase(get()) }
    factory { SyncWithRosterBusterUseCase(get()) }
}

val viewModels = module {
    viewModel { AnnualRoundFragmentViewModel(get(), get()) }
    viewModel { OpenTimeRequestsFragmentViewModel(get()) }
    viewModel { OpenTimeSearchViewModel(get(), get(), get()) }
    // Positions 1 and 2 must hold Dates, so callers pass at least three parameters; position 0 is
    // not read here, and a wrong type or count fails when the view model is created.
    viewModel { params -> OpenTimeSelectPairingFragmentViewModel(get(), params.get<Date>(1), params.get<Date>(2), get()) }
}
