/*
 * Checks that a StringEditableCombo's Swing combo box lists the items of a ViewableList, and that
 * the combo's value follows both a selection in the list and text typed into the editor. All of it
 * runs on the event thread inside invokeAndWait, within a lifetime that Lifetime.using ends after
 * the block.
 */
package com.jetbrains.rider.ui.components

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ViewableList
import org.testng.Assert.assertEquals
import org.testng.annotations.Test
import javax.swing.JComboBox
import javax.swing.JTextField
import javax.swing.SwingUtilities

class EditableComboTest {
    @Test
    fun stringComboFollowsItemsSelectionAndTyping() {
        Lifetime.using { lifetime ->
            SwingUtilities.invokeAndWait {
                val items = ViewableList<String>().apply { add("net6.0"); add("net48") }
                val combo = StringEditableCombo(lifetime, items)
                val box = combo.view as JComboBox<*>
                assertEquals((0 until box.itemCount).map { box.getItemAt(it) }, listOf("net6.0", "net48"))

                box.selectedIndex = 1
                assertEquals(combo.value.value, "net48")

                (box.editor.editorComponent as JTextField).text = "netstandard2.0"
                assertEquals(combo.value.value, "netstandard2.0")
            }
        }
    }
}
