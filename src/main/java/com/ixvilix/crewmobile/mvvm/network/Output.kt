/*
 * Holds a result as either a Success value or an Error value.
 */
package com.ixvilix.crewmobile.mvvm.network

sealed class Output<out T : Any> {
    data class Success<out T : Any>(val output: T) : Output<T>()
    data class Error<out T : Any>(val error: T) : Output<T>()
}
