/*
 * Lists C# language levels, each paired with a display string; DEFAULT carries "default".
 */
package com.jetbrains.rider.test.scriptingApi

enum class LanguageLevel(val version: String) {
    DEFAULT("default"),
    CSHARP_10("C# 1.0"),
    CSHARP_20("C# 2.0"),
    CSHARP_30("C# 3.0"),
    CSHARP_40("C# 4.0"),
    CSHARP_50("C# 5.0"),
    CSHARP_60("C# 6.0"),
    CSHARP_70("C# 7.0"),
    CSHARP_71("C# 7.1")
}
