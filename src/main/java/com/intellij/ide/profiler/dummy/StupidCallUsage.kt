/*
 * Holds one call's name, invocation count and two percentages as a `CallUsage` implementation
 * whose instances compare by value.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.ide.profiler.ui.model.CallUsage

data class StupidCallUsage(
  override val call: String,
  override var invocationCount: Long = 0,
  override var percentageOfParentCall: Float = 0f,
  override var percentageOfAllCalls: Float = 0f
) : CallUsage<String>
