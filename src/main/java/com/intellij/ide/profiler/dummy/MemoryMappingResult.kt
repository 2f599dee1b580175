/*
 * Groups a flame chart builder, the time spent in milliseconds and the call mapping statistics,
 * visible only in this file.
 */
package com.intellij.ide.profiler.dummy

internal data class MemoryMappingResult<T>(val flameChartBuilder: DummyFlameChartBuilder<T>,
                                          val timeSpentMs: Long,
                                          val statistics: CallsMappingStatistics)
