/*
 * Exception type pairing a logged error message with its original throwable.
 */
package com.jetbrains.rider.test

class LogErrorMessageException(message: String?, cause: Throwable?) : Exception(message, cause)
