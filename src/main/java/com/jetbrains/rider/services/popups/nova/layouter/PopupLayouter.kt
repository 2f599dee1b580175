/*
 * Contract for a popup layouter that exposes the popup's size and computed layout as reactive
 * properties. Extensions derive size and location from the layout bounds.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import java.awt.Dimension
import java.awt.Point

interface PopupLayouter {
    /**
     * Optional property, so a size may be absent.
     */
    val size: IOptProperty<Dimension>
    val layout: IProperty<LayoutResult>
    val project: Project?
}

val LayoutResult.size: Dimension get() = bounds.size
val LayoutResult.location: Point get() = bounds.location
