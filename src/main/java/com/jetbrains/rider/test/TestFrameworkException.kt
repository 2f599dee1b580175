/*
 * Wraps any throwable in a runtime exception with a fixed message.
 */
package com.jetbrains.rider.test

class TestFrameworkException(cause: Throwable) : java.lang.RuntimeException("Test framework exception", cause)
