/*
 * A modal dialog that shows a label and one text field prefilled with the request's initial value,
 * with OK and Cancel buttons. Each edit is copied into currentValue. Construction runs in a fixed
 * order. The property initializer sets currentValue first, the init block sets the title, and
 * init() then builds the panel through createCenterPanel. Only after that does it allow protocol
 * pumping for the dialog's window, tied to the dialog's disposable.
 */
package com.jetbrains.rider.dialog

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.IdeBorderFactory
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.model.dialog.EditTextRequest
import com.jetbrains.rider.model.dialog.EditTextRequestValidationRequest
import com.jetbrains.rider.model.dialog.EditTextRequestValidationResponse
import com.jetbrains.rider.protocol.IPermittedModalities
import java.awt.BorderLayout
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class EditTextDialogDialog(
    private val request: EditTextRequest,
    private val validateCurrentText: IRdCall<EditTextRequestValidationRequest, EditTextRequestValidationResponse>
) : DialogWrapper(true) {

    /**
     * Declared above the init block so it already holds the initial value when init() calls
     * createCenterPanel. It then mirrors the field after every edit.
     */
    var currentValue: String = request.initialValue

    init {
        title = request.title
        init()

        // Let the protocol be pumped while this modal dialog is shown
        IPermittedModalities.getInstance().allowPumpProtocolForComponent(window, disposable)
    }

    override fun createCenterPanel(): JComponent {
        return JPanel(BorderLayout()).apply {
            border = IdeBorderFactory.createEmptyBorder(3)

            val text = JLabel(request.label)
            text.border = IdeBorderFactory.createEmptyBorder(0, 0, 2, 2)
            add(text, BorderLayout.BEFORE_LINE_BEGINS)

            val valueEditor = JTextField()
            // The text is set before the listener is attached, so only later changes reach fire.
            valueEditor.text = currentValue
            valueEditor.document.addDocumentListener(object : DocumentListener {
                override fun changedUpdate(e: DocumentEvent?) = fire()
                override fun insertUpdate(e: DocumentEvent?) = fire()
                override fun removeUpdate(e: DocumentEvent?) = fire()
                // Every insert, remove or attribute change copies the whole field text, so
                // currentValue always matches what is shown.
                private fun fire() {
                    currentValue = valueEditor.text
                }
            })
            // With no constraint, BorderLayout puts the field in the centre, so it fills the width
            // left beside the label.
            add(valueEditor)
        }
    }

    override fun createActions(): Array<Action> {
        // Only OK and Cancel are offered, in that order.
        return arrayOf(okAction, cancelAction)
    }

    override fun doOKAction() {
        super.doOKAction()
    }

    override fun doCancelAction() {
        super.doCancelAction()
    }
}
