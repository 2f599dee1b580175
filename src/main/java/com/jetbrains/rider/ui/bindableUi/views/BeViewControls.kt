/*
 * Finds automation controls by id and shows a BeDialog as an IntelliJ dialog. showDialog builds
 * the content view through ViewRegistry and ties the model's dialogResult and the OK button's
 * enabled state to a DialogBuilder. When the dialog is disposed, its exit code is mapped back to
 * dialogResult and the matching button's click fires. Control lookup and the focus search both
 * walk their trees depth first.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeDialog
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.DialogModality
import com.jetbrains.rider.model.uiautomation.DialogResult
import com.jetbrains.rider.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.awt.Dimension

import javax.swing.JComponent
import javax.swing.JTextField

// Looks up the control with the given id inside the current UI element of the owning automation model.
internal fun BeControl.findCurrentControl(controlId: String): BeControl? {
    // Returns null when the owner is not a UIAutomationInteractionModel or has no current UI
    // element.
    return (this.containingExt as? UIAutomationInteractionModel)?.currentUIElement?.value?.let {
        return it.findControlInTree(controlId)
    }
}

/**
 * Depth-first search. A dialog descends only into its content, and a grid into each item's content
 * in list order, so the first match in that order wins. Controls without an id never match.
 */
@JvmName("findCurrentControlOf")
internal fun findCurrentControl(control: BeControl, controlId: String): BeControl? = control.findCurrentControl(controlId)

private fun BeControl.findControlInTree(beControlId: String): BeControl? {
    val id = this.controlId.valueOrNull
    if (id != null && id == beControlId) {
        return this
    }

    if (this is BeDialog) {
        return this.dialogContent.findControlInTree(beControlId)
    }

    if (this is BeGrid) {
        this.items.valueOrDefault(emptyList()).forEach {
            val result = it.content.findControlInTree(beControlId)
            if (result != null) {
                return result
            }
        }
    }

    return null
}

fun BeDialog.showDialog(project: Project, lifetime: Lifetime, minSize: Dimension? = null) {
    val view: JComponent = ViewRegistry.getInstance(project).getView(this.dialogContent as ProtoViewModel, lifetime)
    // minSize is applied as the view's preferred size.
    if (minSize != null) {
        view.preferredSize = minSize
    }

    val dialogBuilder = DialogBuilder(project)
    if (this.title != null) {
        dialogBuilder.setTitle(this.title)
    }
    dialogBuilder.setCenterPanel(JBScrollPane(view).apply {
        border = JBUI.Borders.empty()
    })
    // Gets null when the view holds no text field.
    dialogBuilder.setPreferredFocusComponent(findFocusableComponent(view))

    // While true, a CLOSE or CANCEL result does not dispose the builder. It is true only while the
    // exit-code disposable is being added.
    var localCookie = false

    if (this.dialogModality != DialogModality.MODAL) {
        // For non-modal dialogs this is the only call that displays the dialog, because the modal
        // branch at the end is skipped.
        dialogBuilder.showNotModal()
    }

    this.dialogResult.advise(lifetime) {
        if (!localCookie && (it == DialogResult.CLOSE || it == DialogResult.CANCEL)) {
            dialogBuilder.dispose()
        }
    }

    var okButton: BeButton? = null
    var cancelButton: BeButton? = null
    this.dialogButtons.forEach {
        // Buttons are recognised only by label text that is exactly "OK" or "Cancel". If several
        // buttons match, the last one wins.
        if (it.content is BeLabel && it.content.text.valueOrNull == "OK") {
            okButton = it
        }

        if (it.content is BeLabel && it.content.text.valueOrNull == "Cancel") {
            cancelButton = it
        }
    }
    okButton?.enabled?.advise(lifetime) {
        dialogBuilder.okActionEnabled(it)
    }

    localCookie = true
    dialogBuilder.addDisposable(Disposable {
        val dialogWrapper = dialogBuilder.dialogWrapper
        // Exit codes other than OK and cancel leave dialogResult unchanged and fire no click.
        when (dialogWrapper.exitCode) {
            DialogWrapper.OK_EXIT_CODE -> {
                this.dialogResult.set(DialogResult.OK)
                okButton?.click?.fire()
            }
            DialogWrapper.CANCEL_EXIT_CODE -> {
                this.dialogResult.set(DialogResult.CANCEL)
                cancelButton?.click?.fire()
            }
        }
    })

    localCookie = false

    if (this.dialogModality == DialogModality.MODAL) {
        val dialogWrapper = dialogBuilder.dialogWrapper
        try {
            // If showing throws, the wrapper's disposable is disposed before the error is
            // rethrown.
            IPermittedModalities.getInstance().allowPumpProtocolForComponent(dialogWrapper.window, dialogWrapper.disposable)
            dialogBuilder.show()
        } catch (e: Throwable) {
            Disposer.dispose(dialogWrapper.disposable)
            throw e
        }
    }
}

/**
 * Returns the first JTextField or EditorTextField found depth first, checking a component before
 * its children, or null if there is none.
 */
private fun findFocusableComponent(jComponent: JComponent): JComponent? {
    return when (jComponent) {
        is JTextField, is EditorTextField -> jComponent
        else -> {
            jComponent.components.filterIsInstance<JComponent>().forEach {
                val found = findFocusableComponent(it)
                if (found != null) {
                    return found
                }
            }
            return null
        }
    }
}
