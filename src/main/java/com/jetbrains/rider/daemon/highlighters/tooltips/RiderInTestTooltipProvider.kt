/*
 * Unit-test provider whose requests go through the protected requestTooltip with
 * SYNCHRONOUS_TOOLTIPS as the switch; false takes the base asynchronous call.
 */
package com.jetbrains.rider.daemon.highlighters.tooltips

import com.jetbrains.rider.model.TooltipModel
import com.jetbrains.rider.model.TooltipProviderModel
import com.jetbrains.rider.util.lifetime.Lifetime

class RiderInTestTooltipProvider(
  lifetime: Lifetime,
  debugName: String,
  providerModel: TooltipProviderModel,
  invalidationContext: TooltipInvalidationContext
) : RiderSynchronousTooltipProvider(lifetime, debugName, providerModel, invalidationContext) {
  companion object {
    /**
     * Shared by all instances and read on every request, so changing it affects only later calls.
     */
    var SYNCHRONOUS_TOOLTIPS = false
  }

  override fun requestTooltip(id: Long, action: (TooltipModel) -> Unit) {
    requestTooltip(SYNCHRONOUS_TOOLTIPS, id, action)
  }
}
