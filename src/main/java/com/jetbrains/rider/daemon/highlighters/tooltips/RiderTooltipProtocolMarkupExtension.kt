/*
 * Registers a tooltip provider model as an extension of each protocol markup model and builds
 * tooltip providers from it. createExtensions supplies the model named after the key,
 * getProtocolProviderModel reads it back by that same key, and createTooltipProvider pairs it with
 * an invalidation context built from the markup model.
 */
package com.jetbrains.rider.daemon.highlighters.tooltips

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.Key
import com.jetbrains.rider.daemon.IRiderProtocolMarkupExtension
import com.jetbrains.rider.model.MarkupModelExtension
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.model.TooltipProviderModel
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime

class RiderTooltipProtocolMarkupExtension : IRiderProtocolMarkupExtension {
  companion object {
    private val TOOLTIP_PROVIDER_MODEL_KEY = Key<TooltipProviderModel>("TOOLTIP_PROVIDER_MODEL_KEY")

    fun getProtocolProviderModel(markupModel: RdMarkupModel): TooltipProviderModel {
      return IRiderProtocolMarkupExtension.getExtension(markupModel, TOOLTIP_PROVIDER_MODEL_KEY)
    }

    fun createTooltipProvider(lifetime: Lifetime, markupModel: RdMarkupModel, debugName: String): RiderTooltipProvider {
      val protocolProviderModel = getProtocolProviderModel(markupModel)
      val context = TooltipInvalidationContext(markupModel)
      return when {
        // In unit-test mode the test provider is used, so tests can switch requests to the
        // synchronous path.
        getApplication().isUnitTestMode -> RiderInTestTooltipProvider(lifetime, debugName, protocolProviderModel, context)
        else -> RiderTooltipProvider(lifetime, debugName, protocolProviderModel, context)
      }
    }
  }

  override fun createExtensions(lifetime: Lifetime, document: Document): List<MarkupModelExtension> {
    // A fresh model is made on each call; the lifetime and document are not used.
    return listOf(TooltipProviderModel(TOOLTIP_PROVIDER_MODEL_KEY.toString()))
  }
}
