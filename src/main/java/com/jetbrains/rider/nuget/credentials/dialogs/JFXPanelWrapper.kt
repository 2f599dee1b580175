/*
 * Adapts JFXPanel for IDE use. It reports a zero minimum size and keeps the JavaFX runtime alive
 * when the last JavaFX window closes. On HiDPI JREs, once the panel is attached, it copies the
 * rounded system scale into JFXPanel's private scaleFactor field and into the scene's embedded
 * peer.
 */
package com.jetbrains.rider.nuget.credentials.dialogs

import com.intellij.util.FieldAccessor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.sun.javafx.embed.EmbeddedSceneInterface
import com.sun.javafx.scene.SceneHelper
import java.awt.Dimension
import javafx.application.Platform
import javafx.embed.swing.JFXPanel

class JFXPanelWrapper : JFXPanel() {
    override fun getMinimumSize(): Dimension {
        return Dimension(0, 0)
    }

    override fun addNotify() {
        super.addNotify()
        if (UIUtil.isJreHiDPIEnabled()) {
            val sys = JBUI.sysScale(this)
            // A system scale of 1.5 rounds to 2, so only whole scale factors reach the panel.
            val scale = Math.round(sys)
            myScaleFactorAccessor.set(this, scale)
            val scene = scene
            if (scene != null) {
                val peer = SceneHelper.getPeer(scene)
                if (peer is EmbeddedSceneInterface) {
                    (peer as EmbeddedSceneInterface).setPixelScaleFactors(scale.toFloat(), scale.toFloat())
                }
            }
        }
    }

    init {
        Platform.setImplicitExit(false)
        // Node and NodeHelper initialise each other: begun at once by addNotify and by the view on the JavaFX thread, they deadlock
        Class.forName("javafx.scene.Node")
    }

    companion object {
        // Reflective access to JFXPanel's private scale factor field
        private val myScaleFactorAccessor = FieldAccessor<JFXPanel, Int>(JFXPanel::class.java, "scaleFactor")
    }
}
