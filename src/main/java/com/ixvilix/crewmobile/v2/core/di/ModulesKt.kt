/*
 * Declares the Koin modules that wire storage, use cases, view models, chat, dashboard layout,
 * facades and assets. Each definition fills its constructor arguments with get(), which Koin
 * resolves by type when an instance is first requested. So a graph works only if the modules
 * providing those types are loaded together, though the order of declarations does not matter. A
 * single gives one shared instance per Koin container, a factory builds a new instance on every
 * request, and a viewModel is kept for the lifetime of its ViewModelStore owner.
 */
@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.managers.DashboardLayoutManager
import com.ixvilix.crewmobile.mvvm.viewModels.leaves.AnnualRoundFragmentViewModel
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeRequestsFragmentViewModel
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeSearchViewModel
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeSelectPairingFragmentViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.util.SharedPreferencesUtils
import com.ixvilix.crewmobile.v2.assets.data.AssetsRepository
import com.ixvilix.crewmobile.v2.assets.data.AssetsRepositoryImpl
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
    // androidContext() throws unless a context was registered when Koin started, and the bind
    // makes this same instance answer requests for LocalStorage.
    single { SharedPreferencesUtils(androidContext()) } bind LocalStorage::class

    // The three get() calls are matched by parameter type, and the bind lets code asking for
    // RosterBusterDAO receive this one shared instance.
    single { RosterBusterSharedPreferences(get(), get(), get()) } bind RosterBusterDAO::class
}

val useCaseModule = module {
    // As factories, the use cases are rebuilt on each injection, so they carry no state from one
    // injection to the next.
    factory { StartWebAuthenticationUseCase(get(), get(), get(), get()) }
    factory { FinishWebAuthenticationUseCase(get(), get()) }
    factory { FetchUserProfileUseCase(get()) }
    factory { SyncWithRosterBusterUseCase(get()) }
}

val viewModels = module {
    viewModel { AnnualRoundFragmentViewModel(get(), get()) }
    viewModel { OpenTimeRequestsFragmentViewModel(get()) }
    viewModel { OpenTimeSearchViewModel(get(), get(), get()) }
    // Koin reads the dates by position, so the caller must pass at least three parameters, for
    // example parametersOf(x, start, end), where start lands at index 1 and end at index 2; index
    // 0 is not read here.
    viewModel { params -> OpenTimeSelectPairingFragmentViewModel(get(), params.get<Date>(1), params.get<Date>(2), get()) }
    // From here on, definitions are passed as named values rather than inline lambdas.
    viewModel(definition = AnnualRoundViewModelDefinition)
    viewModel(definition = CalendarSettingsViewModelDefinition)
    viewModel(definition = CrewMembersViewModelDefinition)
    viewModel(definition = DashboardFragmentViewModelDefinition)
    viewModel(definition = DashboardMakerViewModelDefinition)
    viewModel(definition = FlightDetailsViewModelDefinition)
    viewModel(definition = GenericDetailsViewModelDefinition)
    viewModel(definition = HotelDetailsViewModelDefinition)
    viewModel(definition = LeaveSearchCrewOnLeaveViewModelDefinition)
    viewModel(definition = LeaveSlotsViewModelDefinition)
    viewModel(definition = LeaveSplitViewModelDefinition)
    viewModel(definition = LeaveSwapComparisonViewModelDefinition)
    viewModel(definition = LeaveSwapSearchViewModelDefinition)
    viewModel(definition = OffDayRequestFormViewModelDefinition)
    viewModel(definition = OffDayRequestsViewModelDefinition)
    viewModel(definition = OpenTimeDropPairingViewModelDefinition)
    viewModel(definition = OpenTimeRequestDetailsViewModelDefinition)
    viewModel(definition = OpenTimeViewModelDefinition)
    viewModel(definition = PAIDetailsViewModelDefinition)
    viewModel(definition = PAIRequestsViewModelDefinition)
    viewModel(definition = PAISearchViewModelDefinition)
    viewModel(definition = ProfileDetailsViewModelDefinition)
    viewModel(definition = ProfileDocumentsViewModelDefinition)
    viewModel(definition = ProfileQualificationsViewModelDefinition)
    viewModel(definition = ProfileStatisticsViewModelDefinition)
    viewModel(definition = QualificationsRecencyViewModelDefinition)
    viewModel(definition = ReserveDetailsViewModelDefinition)
    viewModel(definition = RosterBusterAuthorizationViewModelDefinition)
    viewModel(definition = SettingsViewModelDefinition)
    viewModel(definition = TradeBoardHistoryViewModelDefinition)
    viewModel(definition = TrainingDetailsViewModelDefinition)
    viewModel(definition = TransportDetailsViewModelDefinition)
}

val chatModule = module {
    single<PubNubUtils> {
        // This uses the application's static context instead of androidContext(), and single keeps
        // whatever getInstance returns for later requests.
        PubNubUtils.getInstance(CrewMobileApplication.context)
    }
}

val dashboardDesignManager = module {
    single {
        // Being a single, the manager receives one AssetsRepository when it is created and keeps
        // it for its whole lifetime.
        DashboardLayoutManager(
            androidContext(),
            get<AssetsRepository>()
        )
    }
}

/**
 * Every facade implementation, bound to its facade interface (see FacadeModuleDsl).
 */
val facadeModule = module { FacadeModuleDsl(this) }

val assetsModule = module {
    // A new AssetsRepositoryImpl is built for every request for AssetsRepository, so no instance
    // is shared between consumers.
    factory { AssetsRepositoryImpl(get()) } bind AssetsRepository::class
}
