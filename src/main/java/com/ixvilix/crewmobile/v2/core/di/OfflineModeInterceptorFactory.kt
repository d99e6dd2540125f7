/*
 * Creates the OfflineModeInterceptor from the Android Context and the EncryptedFileLocalStorage
 * found in the scope. OkHttpClientBuilderFactory passes it to OkHttpClientBuilder as the second
 * interceptor argument.
 */
package com.ixvilix.crewmobile.v2.core.di

import android.content.Context
import com.ixvilix.crewmobile.v2.core.data.local.EncryptedFileLocalStorage
import com.ixvilix.crewmobile.v2.core.net.OfflineModeInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OfflineModeInterceptorFactory :
    (Scope, ParametersHolder) -> OfflineModeInterceptor {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OfflineModeInterceptor {
        return OfflineModeInterceptor(
            scope.get<Context>(),
            scope.get<EncryptedFileLocalStorage>()
        )
    }

}
