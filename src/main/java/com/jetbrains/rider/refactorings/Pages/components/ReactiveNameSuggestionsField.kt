/*
 * An editable name field whose suggestions the backend replaces while the user types: the entered text stays as
 * it is when new suggestions arrive, and every edit tells the data-changed listeners
 * (with true while the suggestions are being replaced).
 */
package com.jetbrains.rider.refactorings.Pages.components

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.uiautomation.RefactoringCompletionItem
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

class ReactiveNameSuggestionsField(initialText: String, val project: Project?) : JPanel(BorderLayout()) {
  /**
   * A look-and-feel update can replace the editor component, so the listener and the typed text
   * move to the new editor. The JComboBox constructor runs this too, while old is still null and
   * documentListener is not yet assigned, so the guard skips it there.
   */
  private val combo = object : JComboBox<String>() {
    override fun updateUI() {
      val old = editor?.editorComponent as? JTextComponent
      super.updateUI()
      val current = editor?.editorComponent as? JTextComponent
      if (old != null && current != null && current !== old) {
        old.document.removeDocumentListener(documentListener)
        current.document.addDocumentListener(documentListener)
        // Copied only when different, since setting the text fires the listener just moved here.
        if (current.text != old.text) current.text = old.text
      }
    }
  }.apply { isEditable = true }
  /**
   * Read on each use rather than stored, so it follows an editor swapped in by updateUI.
   */
  private val textField: JTextComponent get() = combo.editor.editorComponent as JTextComponent
  private val documentListener = object : DocumentListener {
    override fun insertUpdate(e: DocumentEvent) = fire()
    override fun removeUpdate(e: DocumentEvent) = fire()
    override fun changedUpdate(e: DocumentEvent) = fire()
  }
  /**
   * Copy-on-write, so a listener may add another while fire walks the list; listeners are never
   * removed.
   */
  private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
  private var updatingSuggestions = false

  init {
    // Set before the listener is attached, so the initial text notifies no one.
    textField.text = initialText
    textField.document.addDocumentListener(documentListener)
    add(combo, BorderLayout.CENTER)
  }

  private fun fire() = listeners.forEach { it(updatingSuggestions) }

  val focusableComponent: JComponent get() = textField

  val enteredName: String get() = textField.text

  fun selectAll() = textField.selectAll()

  fun addDataChangedListener(listener: (Boolean) -> Unit) { listeners.add(listener) }

  /**
   * Keeps the typed text: if swapping the model changes the editor, the saved text is put back,
   * and any events raised meanwhile carry true. For example, with "foo" typed and suggestions
   * ["fooBar"], the field still reads "foo" afterwards.
   */
  fun setSuggestions(items: List<RefactoringCompletionItem>) {
    val text = textField.text
    updatingSuggestions = true
    try {
      combo.model = DefaultComboBoxModel(items.map { it.translatedText }.toTypedArray())
      if (textField.text != text) textField.text = text
    } finally {
      updatingSuggestions = false
    }
  }
}
