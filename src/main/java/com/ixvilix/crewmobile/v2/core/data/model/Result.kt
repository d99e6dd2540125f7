/*
 * Holds an operation's outcome, either a value or an error message with an optional cause;
 * toString shows only the message for errors.
 */
package com.ixvilix.crewmobile.v2.core.data.model

sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val errorMessage: String, val throwable: Throwable? = null) : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$errorMessage]"
        }
    }
}
