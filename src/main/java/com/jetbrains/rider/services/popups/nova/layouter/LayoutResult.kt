/*
 * Immutable record of one computed popup placement: room, popup bounds, anchor rectangle and the
 * disposition used.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import java.awt.Rectangle

data class LayoutResult(
    val room: Rectangle,
    val bounds: Rectangle,
    val anchor: Rectangle,
    val disposition: Anchoring2D
)
