package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property
import java.awt.Dimension
import java.awt.Rectangle

/**
 * Places a popup of the given size against an anchor: the first disposition whose bounds fit on
 * the anchor's screen wins; if none fits, the first one is used, clipped to the screen. The layout
 * follows changes of the size and of the anchor.
 */
class DockingLayouter(
    lifetime: Lifetime,
    private val anchor: AnchoringRect,
    private val dispositions: List<Anchoring2D>,
    override val project: Project?
) : PopupLayouter {
    override val size: IOptProperty<Dimension> = OptProperty()
    override val layout: IProperty<LayoutResult> = Property(compute(Dimension(0, 0), anchor.rectangle.value ?: Rectangle()))

    init {
        require(dispositions.isNotEmpty())
        size.advise(lifetime) { update() }
        anchor.rectangle.advise(lifetime) { update() }
    }

    private fun update() {
        val rect = anchor.rectangle.value ?: return
        layout.set(compute(size.valueOrNull ?: Dimension(0, 0), rect))
    }

    private fun compute(size: Dimension, anchorRect: Rectangle): LayoutResult {
        val room = getScreenRectangle(anchorRect.location)
        fun boundsFor(d: Anchoring2D) = Rectangle(
            d.horizontal.place(anchorRect.x, anchorRect.width, size.width),
            d.vertical.place(anchorRect.y, anchorRect.height, size.height),
            size.width, size.height)
        for (d in dispositions) {
            val bounds = boundsFor(d)
            if (room.contains(bounds)) return LayoutResult(room, bounds, anchorRect, d)
        }
        val first = dispositions.first()
        return LayoutResult(room, smartClip(boundsFor(first), room), anchorRect, first)
    }
}
