/*
 * Parameter info comes from the backend for the languages it serves.
 */
package com.jetbrains.rider.parameterInfo

import com.intellij.lang.Language
import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageBase
import com.jetbrains.rider.platform.RiderBackendFeatureSupportProvider

object RiderParameterInfoSupport : RiderBackendFeatureSupportProvider {
    override fun isAvailable(language: Language): Boolean = language is RiderLanguageBase
}
