/*
 * Checks that a select-layer request set by the backend opens a dialog with a combo box, and that
 * choosing an entry and pressing OK fires the request's close signal with that layer's id.
 */
package com.jetbrains.rider.settings

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.Layer
import com.jetbrains.rider.model.LayerId
import com.jetbrains.rider.model.LayersModel
import com.jetbrains.rider.model.SelectLayerDialog
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.layers.LayersModelHost
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Window
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.SwingUtilities

class LayersModelHostTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun selectLayerDialogSendsTheChosenLayerToTheBackend() {
        WiredProtocols().use { wire ->
            val project = openProjectOn(wire)
            val backend = LayersModel.create(wire.lifetime, wire.back)
            // The host component is fetched so that it exists before the request is set.
            project.getComponent(LayersModelHost::class.java)
            // Written by the close handler and read by the polling test thread.
            val chosen = CopyOnWriteArrayList<LayerId?>()
            // With layers 1 and 2, combo index 1 should yield LayerId(2).
            val request = SelectLayerDialog(listOf(Layer(LayerId(1), false, 1.0), Layer(LayerId(2), false, 2.0)))
            request.close.advise(wire.lifetime) { chosen.add(it) }

            backend.selectLayerDialog.set(request)
            var window: Window? = null
            waitFor("the select-layer dialog") { window = Window.getWindows().firstOrNull { it.isShowing && find<JComboBox<*>>(it) != null }; window != null }
            SwingUtilities.invokeAndWait {
                find<JComboBox<*>>(window)!!.selectedIndex = 1
                find<JButton>(window) { it.text == "OK" }!!.doClick()
            }
            waitFor("the chosen layer on the backend") { chosen.isNotEmpty() }
            // single() also fails if close fired more than once.
            assertEquals(chosen.single(), LayerId(2))
        }
    }
}
