/*
 * Reads the protocol language stored in a language's user data, throwing IllegalArgumentException
 * when none was stored.
 */
@file:JvmName("RiderLanguageBaseKt")

package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.lang.Language
import com.jetbrains.rider.model.RdLanguage

fun Language.toRdLanguage() : RdLanguage {
  assert(this is RiderLanguageBase)
  return getUserData(RiderLanguageBase.protocolLanguageId)
         ?: throw IllegalArgumentException()
}
