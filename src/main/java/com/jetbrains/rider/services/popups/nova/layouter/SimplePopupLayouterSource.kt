/*
 * Adapts a lifetime-taking factory to PopupLayouterSource, calling the factory anew on each
 * createLayouter.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.jetbrains.rider.util.lifetime.Lifetime

class SimplePopupLayouterSource(private val factory: (Lifetime) -> PopupLayouter, override val layouterId: String) : PopupLayouterSource {
    override fun createLayouter(lifetime: Lifetime): PopupLayouter = factory(lifetime)
}
