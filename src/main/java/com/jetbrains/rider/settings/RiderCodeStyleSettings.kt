package com.jetbrains.rider.settings

import com.intellij.psi.codeStyle.CodeStyleSettings

/** Code style settings of a backend-filled code style page; [pageIds] names the backend pages it shows. */
class RiderCodeStyleSettings(val pageIds: MutableMap<String, String>) : CodeStyleSettings()
