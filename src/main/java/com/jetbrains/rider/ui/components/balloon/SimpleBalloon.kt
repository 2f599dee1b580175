/*
 * Shows a content component as a shadowed balloon placed straight into the owner's root layered
 * pane rather than in a separate popup window. Construction adds the panel hidden and sized to its
 * preferred size. show and hide only toggle visibility, and screenPoint moves the panel by
 * converting a screen point into layered-pane coordinates. The panel is removed when the lifetime
 * ends, and the content's title serves as the drag handle.
 */
package com.jetbrains.rider.ui.components.balloon

import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.Disposable
import com.intellij.ui.BalloonImpl
import com.intellij.ui.NotificationBalloonShadowBorderProvider
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.services.popups.nova.layouter.Dragable
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLayeredPane
import javax.swing.JPanel
import javax.swing.SwingUtilities

class SimpleBalloon(val content: Content, val owner: Component, val lifetime: Lifetime) : Disposable {
    companion object {
        /**
         * Shared counter: each new balloon takes the current value as its layer and then
         * increments it, so later balloons stack above earlier ones.
         */
        var layer: Int = JLayeredPane.POPUP_LAYER + 1 - 13
    }

    private val myShadowBorderProvider: BalloonImpl.ShadowBorderProvider? = NotificationBalloonShadowBorderProvider(NotificationsManagerImpl.FILL_COLOR, NotificationsManagerImpl.BORDER_COLOR)
    private var jLayeredPane: JLayeredPane? = null
    /**
     * Paints only the shadow behind the children; the empty border set in init reserves the space
     * the shadow occupies.
     */
    private var pane = object : JPanel() {
        protected override fun paintComponent(g: Graphics?) {
            myShadowBorderProvider?.paintShadow(this, g as Graphics2D)
        }
    }

    init {
        this.pane.layout = BoxLayout(this.pane, BoxLayout.X_AXIS)
        if (myShadowBorderProvider != null) {
            val insets = myShadowBorderProvider.getInsets()
            this.pane.border = JBUI.Borders.empty(insets.top, insets.left, insets.bottom, insets.right)
        }
        this.pane.add(this.content.component)

        val rootPane = UIUtil.getRootPane(owner)
        // Without a root pane the panel is never attached, so show, hide and screenPoint have no
        // visible effect.
        if (rootPane != null) {
            jLayeredPane = rootPane.layeredPane
            this.jLayeredPane?.add(pane, Integer(layer++))
            val preferredSize = this.pane.preferredSize
            this.pane.setBounds(0, 0, preferredSize.width, preferredSize.height)
            hide()
        }

        lifetime.add { dispose() }
    }

    override fun dispose() {
        jLayeredPane?.remove(pane)
    }

    fun show() {
        pane.isVisible = true
    }

    fun hide() {
        pane.isVisible = false
    }

    val visible: Boolean
        get() {
            return pane.isVisible
        }

    val size: Dimension
        get() {
            return pane.size
        }

    var screenPoint: Point? = null
        set(value) {
            field = value
            var point: Point? = null
            if (value != null)
                // A copy is made so that converting to layered-pane coordinates does not alter the
                // stored screen point.
                point = Point(value.x, value.y)
            val layeredPane = jLayeredPane
            if (point != null && layeredPane != null) {
                SwingUtilities.convertPointFromScreen(point, layeredPane)
                pane.location = point
            }
        }

    val draggable = object : Dragable {
        override val dragArea: JComponent = content.title
        override val component: JComponent = pane
    }
}
