/*
 * A language's auto-popup policy, registered under com.intellij.backend.autoPopup.support: whether
 * the backend's auto-popup requests are trusted, and which frontend support applies.
 */
package com.jetbrains.rider.completion

enum class AutoPopupBackendSupportPolicy {
    TRUST_BACKEND,
    IGNORE_BACKEND
}

open class RiderAutoPopupSupportPolicy {
    open val backendPolicy: AutoPopupBackendSupportPolicy = AutoPopupBackendSupportPolicy.TRUST_BACKEND
    open val frontendPolicy: AutoPopupFrontendSupportPolicy = AutoPopupFrontendSupportPolicy.GENERIC_RIDER
}
