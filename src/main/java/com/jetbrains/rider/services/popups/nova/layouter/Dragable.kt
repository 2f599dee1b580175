/*
 * Lets a component be moved by mouse drags on a separate handle component. DragController records
 * the press point in start, and each drag event shifts the component by the distance the mouse has
 * moved from that point and then fires dragged. Releasing the mouse or calling uninstall clears
 * start. Drags do nothing until install has added the listener to dragArea, and uninstall removes
 * that same listener again.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Signal
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

/** A component that can be moved by dragging its drag area. */
interface Dragable {
    val dragArea: JComponent
    val component: JComponent
}

/** Moves a Dragable's component with the mouse while installed; fires dragged after each move. */
class DragController(private val dragable: Dragable) {
    private val myDragged = Signal<Unit>()
    val dragged: ISource<Unit> get() = myDragged

    /**
     * Press point in dragArea coordinates; null while no press is in progress, so a drag without a
     * preceding press is ignored.
     */
    private var start: Point? = null
    private val listener = object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
            start = e.point
        }

        override fun mouseDragged(e: MouseEvent) {
            val from = start ?: return
            val location = dragable.component.location
            // Example: a press at (10, 5) followed by a drag event at (14, 5) moves the component
            // 4 pixels right and leaves its y unchanged.
            dragable.component.setLocation(location.x + e.x - from.x, location.y + e.y - from.y)
            myDragged.fire(Unit)
        }

        override fun mouseReleased(e: MouseEvent) {
            start = null
        }
    }

    fun install() {
        dragable.dragArea.addMouseListener(listener)
        dragable.dragArea.addMouseMotionListener(listener)
    }

    fun uninstall() {
        dragable.dragArea.removeMouseListener(listener)
        dragable.dragArea.removeMouseMotionListener(listener)
        start = null
    }
}
