/*
 * Counts mapped calls: Java calls through javaCalls, native calls through addNative, and
 * totalCalls adds the two.
 */
package com.intellij.ide.profiler.dummy

data class CallsMappingStatistics(
  val javaCalls: JavaCalls = JavaCalls(),
  private var _totalNativeCalls: Int = 0
) {
  val totalCalls get() = javaCalls.total + _totalNativeCalls
  val totalNativeCalls get() = _totalNativeCalls

  fun addNative() {
    _totalNativeCalls++
  }
}
