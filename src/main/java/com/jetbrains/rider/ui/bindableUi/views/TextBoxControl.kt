package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.ui.components.JBTextField
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.uiautomation.BeTextBox
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.KeyStroke
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * Edits a BeTextBox: the text goes both ways between field and model, readonly and enabled follow
 * the model, and Ctrl+Space offers the model's completion items, whose translated text replaces
 * the field's text.
 */
class TextBoxControl(private val iconHost: IconHost, private val lifetime: Lifetime) : JBTextField() {
    val editor: JComponent get() = this
    val focusTarget: JComponent get() = this
    private var model: BeTextBox? = null
    private var updating = false

    init {
        document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = push()
            override fun removeUpdate(e: DocumentEvent) = push()
            override fun changedUpdate(e: DocumentEvent) = push()
        })
        registerKeyboardAction({ showCompletion() }, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK), WHEN_FOCUSED)
    }

    fun ensureWillComputePreferredSize() {}

    private fun push() {
        if (updating) return
        model?.text?.set(text)
    }

    fun init(model: BeTextBox) {
        this.model = model
        model.text.advise(lifetime) {
            if (it == text) return@advise
            updating = true
            try { text = it } finally { updating = false }
        }
        model.readonly.advise(lifetime) { isEditable = !it }
        model.enabled.advise(lifetime) { isEnabled = it }
    }

    private fun showCompletion() {
        val items = model?.completionList?.valueOrNull?.items ?: return
        if (items.isEmpty()) return
        val menu = JPopupMenu()
        items.forEach { item ->
            menu.add(JMenuItem(item.label, item.icon?.toIdeaIcon(iconHost)).apply {
                addActionListener { text = item.translatedText }
            })
        }
        menu.show(this, 0, height)
    }
}
