/*
 * The C++ language, served by the backend.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.cpp

import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageBase

object CppLanguage : RiderLanguageBase("C++")
