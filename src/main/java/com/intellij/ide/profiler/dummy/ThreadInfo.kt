/*
 * Holds one thread-map entry: native id, hex-parsed mach id and name.
 */
package com.intellij.ide.profiler.dummy

internal data class ThreadInfo(
  val nativeId: String,
  val machId: Int,
  val name: String
)
