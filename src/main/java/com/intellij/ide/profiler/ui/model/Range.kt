/*
 * Closed interval of doubles; shift and change return new ranges.
 */
package com.intellij.ide.profiler.ui.model

import kotlin.math.abs

data class Range(
  val min: Double,
  val max: Double
) {
  constructor(min: Long, max: Long) : this(min.toDouble(), max.toDouble())

  val isEmpty = min > max

  val length = abs(max - min)

  val isPoint = max == min


  fun contains(value: Double) = value >= min && value <= max

  fun shift(delta: Double) = change(delta, delta)

  fun change(minDelta: Double, maxDelta: Double) = Range(min + minDelta, max + maxDelta)

  companion object {
    // Its min is above its max, so isEmpty holds and contains is false for every value.
    val EMPTY = Range(Double.MAX_VALUE, -Double.MAX_VALUE)
    val ZERO_POINT = Range(0.0, 0.0)
  }
}
