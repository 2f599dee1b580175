// Stand-in for the host platform's Kotlin path helpers.
package com.intellij.util.io

import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path

fun Path.exists(): Boolean = Files.exists(this)

fun Path.isFile(): Boolean = Files.isRegularFile(this)

fun Path.size(): Long = Files.size(this)

fun Path.outputStream(): OutputStream {
  parent?.let { Files.createDirectories(it) }
  return Files.newOutputStream(this)
}

fun Path.createSymbolicLink(target: Path): Path {
  parent?.let { Files.createDirectories(it) }
  return Files.createSymbolicLink(this, target)
}
