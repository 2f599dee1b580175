/*
 * The C# code style page: the backend's C# code style page (options tree and preview) and its naming page as tabs.
 */
package com.jetbrains.rider.settings.codeStyle

import com.jetbrains.rider.ideaInterop.fileTypes.csharp.CSharpLanguage
import com.jetbrains.rider.settings.RiderCodeStyleSettingsProvider

class CSharpCodeStyleSettingsProvider : RiderCodeStyleSettingsProvider(
  CSharpLanguage,
  linkedMapOf("CSharpCodeStyle2" to "Code Style", "CSharpNaming" to "Naming"),
  "C#",
  "settings.codeStyle.csharp"
)
