/*
 * Which side offers auto-import for a file: the backend for the languages it serves, else the IDE.
 */
package com.jetbrains.rider.intentions

import com.intellij.lang.Language
import com.intellij.psi.PsiFile
import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageBase
import com.jetbrains.rider.platform.RiderBackendFeatureSupportProvider

enum class AutoImportSupportPolicy { FRONTEND, BACKEND }

object RiderAutoImportSupport : RiderBackendFeatureSupportProvider {
    override fun isAvailable(language: Language): Boolean = language is RiderLanguageBase

    @JvmStatic
    fun getPolicy(file: PsiFile): AutoImportSupportPolicy =
        if (isAvailable(file.language)) AutoImportSupportPolicy.BACKEND else AutoImportSupportPolicy.FRONTEND
}
