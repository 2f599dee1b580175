package com.jetbrains.rider.ui.components.utils

import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.Property
import java.awt.event.ItemEvent
import javax.swing.JComboBox
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

/** The combo's selected item as a property that follows the selection. */
@Suppress("UNCHECKED_CAST")
fun <E> JComboBox<E>.selectedItemProperty(): IPropertyView<E> {
    val property = Property(selectedItem as E)
    addItemListener { if (it.stateChange == ItemEvent.SELECTED) property.set(selectedItem as E) }
    return property
}

/** The component's text as a property that follows every edit. */
fun JTextComponent.textProperty(): IPropertyView<String> {
    val property = Property(text ?: "")
    document.addDocumentListener(object : DocumentListener {
        override fun insertUpdate(e: DocumentEvent) = property.set(text ?: "")
        override fun removeUpdate(e: DocumentEvent) = property.set(text ?: "")
        override fun changedUpdate(e: DocumentEvent) = property.set(text ?: "")
    })
    return property
}
