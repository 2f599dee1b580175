/*
 * Answers auto-popup questions for a language by finding at most one registered
 * RiderAutoPopupSupportPolicy for it and reading its backend or frontend policy. Without a
 * registered policy, the backend side falls back to IGNORE_BACKEND and the frontend side to
 * GENERIC_IJ. For such a language all three boolean checks therefore return false.
 */
package com.jetbrains.rider.intentions

import com.intellij.lang.Language
import com.jetbrains.rider.completion.AutoPopupBackendSupportPolicy
import com.jetbrains.rider.completion.AutoPopupFrontendSupportPolicy
import com.jetbrains.rider.completion.RiderAutoPopupSupportPolicy
import com.jetbrains.rider.platform.SinglePerLanguageExtension

object RiderAutoPopupSupport {

    /**
     * Languages register their policy under this extension point name, and findSingle yields one
     * entry or null.
     */
    private val extensions = SinglePerLanguageExtension<RiderAutoPopupSupportPolicy>("com.intellij.backend.autoPopup.support")

    @JvmStatic
    fun forLanguage(language: Language) = extensions.findSingle(language)

    @JvmStatic
    private fun resolveBackendPolicy(language: Language): AutoPopupBackendSupportPolicy = forLanguage(language)?.backendPolicy
                                                                                         ?: AutoPopupBackendSupportPolicy.IGNORE_BACKEND

    @JvmStatic
    private fun resolveFrontendPolicy(language: Language): AutoPopupFrontendSupportPolicy = forLanguage(language)?.frontendPolicy
                                                                                           ?: AutoPopupFrontendSupportPolicy.GENERIC_IJ

    @JvmStatic
    fun shouldTrustBackend(language: Language): Boolean = resolveBackendPolicy(language) == AutoPopupBackendSupportPolicy.TRUST_BACKEND

    @JvmStatic
    fun hasGenericRiderSupport(language: Language): Boolean = resolveFrontendPolicy(language) == AutoPopupFrontendSupportPolicy.GENERIC_RIDER

    /**
     * True only for an explicit DISABLED, because the GENERIC_IJ fallback never matches.
     */
    @JvmStatic
    fun frontendDisabled(language: Language): Boolean = resolveFrontendPolicy(language) == AutoPopupFrontendSupportPolicy.DISABLED
}
