/*
 * The C# language, served by the backend.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp

import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageBase

object CSharpLanguage : RiderLanguageBase("C#")
