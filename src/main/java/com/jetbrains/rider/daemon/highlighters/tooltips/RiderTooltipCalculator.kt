/*
 * Ensures a tooltip is requested at most once per provider timestamp, with at most one request in
 * flight per calculator. Each request clears the data first and asks the provider. The answer is
 * applied only if no invalidation happened meanwhile; otherwise the stored timestamp is reset so
 * the next call asks again.
 */
package com.jetbrains.rider.daemon.highlighters.tooltips

import com.jetbrains.rider.model.NotCalculatedTooltipModel
import com.jetbrains.rider.model.TooltipModel
import java.util.concurrent.atomic.AtomicBoolean

private typealias TooltipTimestamp = Int

abstract class RiderTooltipCalculator(private val modelId: Long, private val provider: RiderTooltipProvider) {

  /**
   * Set while a request is outstanding; cleared in the callback's finally block even if updateData
   * throws.
   */
  private val requested = AtomicBoolean()

  // Timestamp of the provider at the last request; -1 forces a new request
  private var tooltipTimestamp: TooltipTimestamp = -1
  abstract fun updateData(tooltipModel: TooltipModel?)

  fun calculateTooltip() {
    val currentTimestamp = provider.currentTimestamp
    // Already requested or answered for this timestamp.
    if (tooltipTimestamp == currentTimestamp) return
    if (!requested.compareAndSet(false, true)) return
    tooltipTimestamp = currentTimestamp
    updateData(null)
    provider.requestTooltip(modelId) { tooltipModel ->
      try {
        if (currentTimestamp == provider.currentTimestamp && tooltipModel !is NotCalculatedTooltipModel) {
          updateData(tooltipModel)
        } else {
          tooltipTimestamp = -1
        }
      } finally {
        requested.set(false)
      }
    }
  }
}
