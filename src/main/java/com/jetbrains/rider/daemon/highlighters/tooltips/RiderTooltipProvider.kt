/*
 * Requests tooltip models over the protocol asynchronously and keeps a counter that calculators
 * compare to spot stale results.
 */
package com.jetbrains.rider.daemon.highlighters.tooltips

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.framework.impl.startAndAdviseSuccess
import com.jetbrains.rider.model.TooltipModel
import com.jetbrains.rider.model.TooltipProviderModel
import com.jetbrains.rider.util.lifetime.Lifetime

open class RiderTooltipProvider(
  val lifetime: Lifetime,
  private val debugName: String,
  protected val providerModel: TooltipProviderModel,
  invalidationContext: TooltipInvalidationContext
) {
  companion object {
    val logger = Logger.getInstance(RiderTooltipProvider::class.java)
  }

  /**
   * Grows by one on each invalidation; it starts at 0, so a calculator's initial -1 differs from
   * it.
   */
  var currentTimestamp = 0
    private set

  init {
    // The subscription lasts as long as lifetime.
    invalidationContext.invalidated(lifetime) {
      currentTimestamp++
    }
  }

  open fun requestTooltip(id: Long, action: (TooltipModel) -> Unit) {
    // Once lifetime has ended, no request is sent and action is never called.
    if (lifetime.isTerminated) {
      logger.error("Requesting tooltip for highlighter in already disposed markup. document: $debugName")
      return
    }
    // Starts the call and passes its result to action on success.
    providerModel.getTooltip.startAndAdviseSuccess(id, action)
  }
}
