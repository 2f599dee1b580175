/*
 * Gives each Solution a roslynFrontendModel, obtained by name through getOrCreateExtension.
 */
package com.jetbrains.rider.model

val Solution.roslynFrontendModel : RoslynFrontendModel get() = getOrCreateExtension("roslynFrontendModel", ::RoslynFrontendModel)
