/*
 * Layouter source that centers a popup on the mouse position, using MiddleInside in both
 * components; MainWindowLayouter uses it when no focused window exists.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.lifetime.Lifetime

class MousePositionLayouterSource(private val project: Project) : PopupLayouterSource {
    /**
     * The mouse position is read when this call runs, and each call builds a new DockingLayouter.
     */
    override fun createLayouter(lifetime: Lifetime): PopupLayouter = DockingLayouter(lifetime,
                                                                      StaticAnchoringRect.fromCurrentMousePosition(),
                                                                      listOf(Anchoring2D(Anchoring.MiddleInside,
                                                                                         Anchoring.MiddleInside)), project)

    /**
     * A fixed id string rather than the class's simple name.
     */
    override val layouterId: String
        get() = "MousePositionLayouter"

}
