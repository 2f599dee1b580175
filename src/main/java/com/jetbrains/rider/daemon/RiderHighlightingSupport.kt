/*
 * Highlighting of a language comes from the backend when the language is one of the backend's own.
 */
package com.jetbrains.rider.daemon

import com.intellij.lang.Language
import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageBase
import com.jetbrains.rider.platform.RiderBackendFeatureSupportProvider

object RiderHighlightingSupport : RiderBackendFeatureSupportProvider {
    override fun isAvailable(language: Language): Boolean = language is RiderLanguageBase
}
