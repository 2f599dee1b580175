/*
 * Wraps an editable Swing combo box as a view whose value property stays in two-way sync with it.
 * Items mirror a viewable list, and elements are shown and parsed through toStringFun and
 * toValueFun. Both selection changes and text edits push the editor's item into value, while
 * setting value selects it in the combo. All subscriptions end with a lifetime nested under lt.
 */
package com.jetbrains.rider.ui.components

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.ListCellRendererWrapper
import com.jetbrains.rider.ui.components.base.Viewable
import com.jetbrains.rider.ui.components.utils.selectedItemProperty
import com.jetbrains.rider.ui.components.utils.textProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.AddRemove
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.ViewableList

import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTextField

open class EditableCombo<E : Any>(val lt: Lifetime, immutableItems: ViewableList<E>, val toStringFun: (E) -> String, var toValueFun: (String) -> E, val validator: (E) -> Boolean = { true }) : Viewable<JComponent> {
  private val combo: ComboBox<E> = ComboBox()
  private val editor = BasicComboBoxEditor(toStringFun, toValueFun)
  private val model = DefaultComboBoxModel<E>()
  private val lifetime = lt.createNested()

  override val view: JComponent
    get() = combo

  val value = Property<E?>(null)

  init {
    combo.isEditable = true
    combo.model = model
    combo.renderer = (object : ListCellRendererWrapper<E>() {
      override fun customize(list: JList<*>, value: E, index: Int, selected: Boolean, hasFocus: Boolean) {
        text = toStringFun(value)
      }
    })
    combo.editor = editor

    // A remove event drops e, while an add event first removes any equal element and then inserts
    // e at i, so adding "b" at 1 to [a, c] gives [a, b, c].
    immutableItems.adviseAddRemove(lifetime, { addRemove, i, e ->
      model.removeElement(e)
      if(addRemove == AddRemove.Add) model.insertElementAt(e, i)
    })

    // set while value is being pushed into the combo, so the combo's own listeners don't write it back
    var lock = false
    combo.selectedItemProperty().advise(lifetime, {
      // The value is taken from the editor's item rather than the selection, so selecting and
      // typing both feed value through the same conversion.
      if(!lock) value.set(editor.item as E)  //if not locked
    })


    val editorComponent = combo.editor.editorComponent as JTextField
    // This fires on every text change, so value follows typing before any selection is committed.
    editorComponent.textProperty().advise(lifetime, {
      if(!lock) value.set(editor.item as E) //if not locked
    })


    value.advise(lifetime, {
      // Selecting an item fires both listeners above, and the flag stops them from writing the
      // same value back.
      lock = true
      combo.selectedItem = it
      lock = false
    })
  }
}
