package com.jetbrains.rider.services.popups.nova.layouter

import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.Property
import java.awt.MouseInfo
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window

/**
 * Where a popup goes along one axis relative to the anchor: Near/Far are the anchor's start/end,
 * Inside keeps the popup's edge on the anchor's side, Outside puts the popup beyond that edge.
 */
enum class Anchoring {
    NearOutside, NearInside, MiddleInside, FarInside, FarOutside;

    /** The popup's start coordinate for an anchor spanning [start, start + length) and a popup of the given size. */
    fun place(start: Int, length: Int, size: Int): Int = when (this) {
        NearOutside -> start - size
        NearInside -> start
        MiddleInside -> start + (length - size) / 2
        FarInside -> start + length - size
        FarOutside -> start + length
    }
}

/** Horizontal and vertical anchoring. */
data class Anchoring2D(val horizontal: Anchoring, val vertical: Anchoring)

/** The screen rectangle a popup is placed against; null while it is not known. */
interface AnchoringRect {
    val rectangle: IPropertyView<Rectangle?>
}

class StaticAnchoringRect(rect: Rectangle) : AnchoringRect {
    override val rectangle: IPropertyView<Rectangle?> = Property<Rectangle?>(rect)

    companion object {
        fun fromWindow(window: Window): StaticAnchoringRect = StaticAnchoringRect(Rectangle(window.locationOnScreen, window.size))

        fun fromCurrentMousePosition(): StaticAnchoringRect =
            StaticAnchoringRect(Rectangle(MouseInfo.getPointerInfo()?.location ?: Point(0, 0)))
    }
}

/** Moves and, if needed, shrinks rect so it lies within screenRect. */
fun smartClip(rect: Rectangle, screenRect: Rectangle): Rectangle {
    val r = Rectangle(rect)
    r.width = minOf(r.width, screenRect.width)
    r.height = minOf(r.height, screenRect.height)
    r.x = maxOf(screenRect.x, minOf(r.x, screenRect.x + screenRect.width - r.width))
    r.y = maxOf(screenRect.y, minOf(r.y, screenRect.y + screenRect.height - r.height))
    return r
}
