// Stand-in for the host platform's Kotlin file helpers.
package com.intellij.openapi.util.io

import java.io.File
import java.nio.file.Path

val File.systemIndependentPath: String
  get() = path.replace(File.separatorChar, '/')

val Path.systemIndependentPath: String
  get() = toString().replace(File.separatorChar, '/')
