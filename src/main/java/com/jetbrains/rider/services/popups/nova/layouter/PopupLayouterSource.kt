/*
 * Factory for popup layouters tied to a lifetime, identified by layouterId.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.jetbrains.rider.util.lifetime.Lifetime

interface PopupLayouterSource {
  fun createLayouter(lifetime: Lifetime): PopupLayouter
  val layouterId: String
}
