/*
 * A language the backend serves; it carries its protocol language in its user data.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.lang.Language
import com.intellij.openapi.util.Key
import com.jetbrains.rider.model.RdLanguage

abstract class RiderLanguageBase(id: String) : Language(id) {
    companion object {
        @JvmField
        val protocolLanguageId = Key.create<RdLanguage>("rider.protocolLanguage")
    }

    init {
        putUserData(protocolLanguageId, RdLanguage(id))
    }
}
