/*
 * Checks that icon nodes coming from the backend model become Swing icons on the front end. Each
 * test boots a TestApplication and opens a project over a WiredProtocols pair. It then stores a
 * small protocol host in the project's user data under ProtocolKeys.protocolHostKey before it
 * converts any node. The first test paints a two-layer composition and samples one pixel. The
 * second writes icon names into the backend's shell model and waits for them to reach the
 * front-end ShellHost before it resolves an image-source node that refers to them.
 */
package com.jetbrains.rider.icons

import com.intellij.icons.AllIcons
import com.jetbrains.rider.settings.openProjectOn
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.project.Project
import com.intellij.ui.LayeredIcon
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.ColorIconNode
import com.jetbrains.rider.model.CompositionIconNode
import com.jetbrains.rider.model.ImageSourceIconNode
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.model.RgbaColor
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNotEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.image.BufferedImage
import java.nio.file.Files
import javax.swing.SwingUtilities

class IconHostTest {
    /**
     * Runs after every test method, so each test boots its own application.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * A minimal protocol host with a fixed id. It holds the given protocol and lifetime, and wraps
     * the project in a property so the host exposes it reactively.
     */
    private class Host(override val protocol: IProtocol, override val lifetime: Lifetime, project: Project) : IProtocolHost {
        override val id = "icons"
        override val project: IProperty<Project?> = Property(project)
        // Starts empty and is mutable, so the second test can register a ShellHost on it.
        override val components = ArrayList<ProtocolComponent>()
    }

    @Test
    fun backendIconNodeBecomesALayeredSwingIcon() {
        WiredProtocols().use { wire ->
            TestApplication.boot()
            val project = openProjectOn(wire, boot = false)
            // The host is stored on the project before any icon is built from a node.
            project.putUserData(ProtocolKeys.protocolHostKey, Host(wire.front, wire.lifetime, project))
            // Two solid layers in this order: opaque red first, then opaque blue.
            val node = CompositionIconNode(listOf(ColorIconNode(RgbaColor(255, 0, 0, 255)), ColorIconNode(RgbaColor(0, 0, 255, 255))))

            var icon: javax.swing.Icon? = null
            // The conversion runs on the event dispatch thread. invokeAndWait blocks until `icon`
            // is assigned, so the cast below sees the result.
            SwingUtilities.invokeAndWait { icon = node.toIdeaIcon(project) }

            // The cast throws ClassCastException if the composition did not become a LayeredIcon.
            val layered = icon as LayeredIcon
            assertEquals(layered.allLayers.size, 2)
            val image = BufferedImage(layered.iconWidth, layered.iconHeight, BufferedImage.TYPE_INT_ARGB)
            layered.paintIcon(null, image.createGraphics(), 0, 0)
            // 0xFF0000FF as ARGB is opaque blue, the second layer. The sample at (8, 8) reads blue
            // only if blue is painted over red.
            assertEquals(image.getRGB(8, 8), 0xFF0000FF.toInt(), "the upper layer is painted last")
        }
    }

    @Test
    fun anIconTheBackendNamesIsFoundAmongTheResources() {
        // Unlike the first test, the application boots before the wire exists, and this wire
        // dispatches through an RdDispatcher.
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            // The host registration and its ShellHost component are set up on the UI thread.
            onUiThread { project.putUserData(ProtocolKeys.protocolHostKey, Host(wire.front, wire.lifetime, project).apply { components += ShellHost(this) }) }
            // The backend side of the shell model on the same wire. Entries written to its
            // iconStrings map travel to the front end.
            val strings = RdShellModel.create(wire.lifetime, wire.back).iconStrings
            // Keys 1 and 2 are the ones passed to ImageSourceIconNode(1, 2) below.
            strings[1] = "ProjectModel"
            strings[2] = "Project"
            // Polls until the front-end ShellHost's map holds both names. A node resolved earlier
            // would look up an incomplete map.
            waitFor("the icon's names") { onUiThread { project.protocolHost.components.filterIsInstance<ShellHost>().single().model.iconStrings.size == 2 } }

            val icon = onUiThread { ImageSourceIconNode(1, 2).toIdeaIcon(project) }
            // The node must resolve to a real 16-pixel icon, not to the Error icon.
            assertNotEquals(icon, AllIcons.General.Error)
            assertEquals(icon.iconWidth, 16)
        }
    }
}
