package com.jetbrains.rider.ui

import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.settings.openProjectOn
import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeDialog
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.BeGridElement
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeTextBox
import com.jetbrains.rider.model.uiautomation.DialogModality
import com.jetbrains.rider.model.uiautomation.DialogResult
import com.jetbrains.rider.model.uiautomation.GridOrientation
import com.jetbrains.rider.model.uiautomation.MarginType
import com.jetbrains.rider.model.uiautomation.RdUnitSize
import com.jetbrains.rider.ui.bindableUi.views.showDialog
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Component
import java.awt.Container
import java.awt.Window
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JDialog
import javax.swing.JTextField
import javax.swing.SwingUtilities

class BeDialogTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    private fun label(text: String) = BeLabel().apply { this.text.set(text) }
    private fun element(control: com.jetbrains.rider.model.uiautomation.BeControl) = BeGridElement(control, RdUnitSize(false, true, MarginType.None))

    private fun <T : Component> Container.findAll(type: Class<T>): List<T> =
        components.flatMap { c -> (if (type.isInstance(c)) listOf(type.cast(c)) else emptyList()) + ((c as? Container)?.findAll(type) ?: emptyList()) }

    private inline fun <reified T : Component> Container.find(): List<T> = findAll(T::class.java)

    @Test
    fun backendDialogShowsTheModelValuesAndOkReturnsTheResult() = WiredProtocols().use { wire ->
        // the views take their icons from the project's protocol: a project wired to a test backend
        val project = openProjectOn(wire)
        val name = BeTextBox().apply { text.set("Name1") }
        val flag = BeCheckbox(label("Flag")).apply { property.set(true) }
        val grid = BeGrid(GridOrientation.Vertical).apply { items.set(listOf(element(name), element(flag))) }
        val ok = BeButton(label("OK"))
        val cancel = BeButton(label("Cancel"))
        val dialog = BeDialog(grid, DialogModality.MODAL, "Backend dialog", listOf(ok, cancel))
        var okClicks = 0
        var seen: Pair<String, Boolean>? = null
        Lifetime.using { lifetime ->
            ok.click.advise(lifetime) { okClicks++ }
            SwingUtilities.invokeAndWait {
                SwingUtilities.invokeLater {
                    val window = Window.getWindows().filterIsInstance<JDialog>().single { it.isShowing }
                    val field = window.find<JTextField>().single()
                    seen = field.text to window.find<JCheckBox>().single().isSelected
                    field.text = "Name2"
                    window.find<JButton>().single { it.text == "OK" }.doClick()
                }
                dialog.showDialog(project, lifetime)
            }
        }
        assertEquals(seen, "Name1" to true)
        assertEquals(dialog.dialogResult.valueOrNull, DialogResult.OK)
        assertEquals(okClicks, 1)
        assertEquals(name.text.valueOrNull, "Name2")
        assertTrue(Window.getWindows().none { it.isShowing })
    }
}
