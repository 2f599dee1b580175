/*
 * The Visual Basic language, served by the backend.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.vb

import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageBase

object VbLanguage : RiderLanguageBase("VB")
