/*
 * Provides Koin with a TradeBoardHistoryViewModel whose sole dependency is the RetrofitFactory
 * resolved from the scope.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.mvvm.viewModels.tradeboard.TradeBoardHistoryViewModel
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TradeBoardHistoryViewModelDefinition : Function2<Scope, ParametersHolder, TradeBoardHistoryViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): TradeBoardHistoryViewModel {
        // The application is not injected here, and the parameters are ignored. A missing
        // RetrofitFactory binding makes scope.get throw.
        return TradeBoardHistoryViewModel(
            scope.get<RetrofitFactory>(),
        )
    }
}
