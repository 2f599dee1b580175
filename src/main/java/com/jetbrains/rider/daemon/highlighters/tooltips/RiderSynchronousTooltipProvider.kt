/*
 * Fetches tooltips by a blocking protocol call, with one lock shared across all instances so only
 * one such call runs at a time. It also offers a switch that can fall back to the base
 * asynchronous path.
 */
package com.jetbrains.rider.daemon.highlighters.tooltips

import com.jetbrains.rider.framework.impl.RpcTimeouts
import com.jetbrains.rider.model.TooltipModel
import com.jetbrains.rider.model.TooltipProviderModel
import com.jetbrains.rider.util.lifetime.Lifetime

open class RiderSynchronousTooltipProvider(
  lifetime: Lifetime,
  debugName: String,
  providerModel: TooltipProviderModel,
  invalidationContext: TooltipInvalidationContext
) : RiderTooltipProvider(lifetime, debugName, providerModel, invalidationContext) {
  companion object {
    private val lock = Object()
  }

  /**
   * Blocks the caller until the model arrives or the long-running timeout ends, then runs action
   * on the same thread while still holding the lock.
   */
  override fun requestTooltip(id: Long, action: (TooltipModel) -> Unit) = requestTooltipLocked(id, action)

  private fun requestTooltipLocked(id: Long, action: (TooltipModel) -> Unit) = synchronized(lock) {
    logger.info("Starting synchronous tooltip request...")
    action(providerModel.getTooltip.sync(id, RpcTimeouts.longRunning))
  }

  protected fun requestTooltip(sync: Boolean, id: Long, action: (TooltipModel) -> Unit) {
    when (sync) {
      true -> requestTooltipLocked(id, action)
      // The false branch goes straight to the base class's asynchronous request and never takes
      // the lock.
      false -> super.requestTooltip(id, action)
    }
  }
}
