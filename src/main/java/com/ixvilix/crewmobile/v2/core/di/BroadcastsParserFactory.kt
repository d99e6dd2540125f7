/*
 * Creates a new BroadcastsParser on every call; the parser needs no dependencies, so the scope and
 * injected parameters go unused.
 */
package com.ixvilix.crewmobile.v2.core.di

import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BroadcastsParserFactory :
	(Scope, ParametersHolder) -> BroadcastsParser {

	override fun invoke(scope: Scope, parameters: ParametersHolder): BroadcastsParser {
		return BroadcastsParser()
	}
}
