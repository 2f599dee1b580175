package com.jetbrains.rider.test.scriptingApi

/**
 * Errors related to handling of the selectors and elements obtained with them
 */
class SelectorException(text: String) : RuntimeException(text)
