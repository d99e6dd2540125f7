/*
 * Creates an EncryptedFileLocalStorage tied to the Android Context registered in the scope;
 * OfflineModeInterceptorFactory asks the scope for this storage type.
 */
package com.ixvilix.crewmobile.v2.core.di

import android.content.Context
import com.ixvilix.crewmobile.v2.core.data.local.EncryptedFileLocalStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EncryptedFileLocalStorageFactory :
    (Scope, ParametersHolder) -> EncryptedFileLocalStorage {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EncryptedFileLocalStorage {
        return EncryptedFileLocalStorage(
            scope.get<Context>()
        )
    }

}
