/*
 * Popup layouter source that ignores the lifetime and returns a new HackPopupLayouter over the
 * given data context on each call; its id is that class's simple name.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.util.lifetime.Lifetime

class HackLayouterSource constructor(private val dataContext: DataContext): PopupLayouterSource {
    override fun createLayouter(lifetime: Lifetime): PopupLayouter {
        return HackPopupLayouter(dataContext)
    }

    override val layouterId: String
        get() = HackPopupLayouter::class.java.simpleName
}
