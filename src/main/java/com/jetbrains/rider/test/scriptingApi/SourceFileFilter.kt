/*
 * Accepts C#, VB and F# source files, excluding AssemblyInfo files by name.
 */
package com.jetbrains.rider.test.scriptingApi

import java.io.File

val SourceFileFilter = { file: File ->
  (file.extension in listOf("cs", "vb", "fs", "fsx")) && (file.name !in listOf("AssemblyInfo.cs", "AssemblyInfo.vb"))
}
