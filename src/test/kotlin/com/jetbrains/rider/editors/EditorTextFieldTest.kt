/*
 * Checks the one-line name field of the Copy Type refactoring page. The test opens a project and
 * sets the backend's current refactoring with a wizard form, then waits for the dialog. It then
 * sets a copy-type page whose name and namespace fields are bound to the backend's text view
 * models. It checks that the name field has no gutter, moves focus away and back with real clicks,
 * presses a key with a Robot, and waits for the typed text to reach the name's model.
 */
package com.jetbrains.rider.editors

import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.ui.EditorTextField
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.refactorings.RdCopyTypeViewModel
import com.jetbrains.rider.model.refactorings.RdEditableTextViewModel
import com.jetbrains.rider.model.refactorings.RefactoringInteraction
import com.jetbrains.rider.model.refactorings.RefactoringInteractionModel
import com.jetbrains.rider.model.refactorings.WizardForm
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.refactorings.Pages.CopyTypePage
import com.jetbrains.rider.refactorings.RefactoringModelHost
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openProjectOn
import org.testng.Assert.assertNull
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Robot
import java.awt.event.KeyEvent
import javax.swing.JLabel

class EditorTextFieldTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 90_000)
    fun copyTypesOneLineNameFieldShowsNoGutterAndAClickOnItsLeftPartTakesTheTypedKeys() {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val host = openProjectOn(wire, boot = false).getComponent(RefactoringModelHost::class.java)
            val name = RdEditableTextViewModel("Name", "Customer")
            val namespace = RdEditableTextViewModel("Namespace", "App")
            name.text.set("Customer")
            namespace.text.set("App")
            val form = WizardForm()
            // The refactoring is set on the backend side of the wire, and the front end's host
            // reacts by showing the wizard dialog.
            RefactoringInteractionModel.create(wire.lifetime, wire.back).currentRefactoring.set(RefactoringInteraction("Copy Type").also { it.wizardForm.set(form) })
            waitFor("the wizard") { onUiThread { host.currentDialog?.isShowing == true } }
            form.page.set(RdCopyTypeViewModel("Copy class 'Customer'", "Namespace", name, namespace, "Copy Type", "Copy a type"))
            waitFor("the copy type page") { onUiThread { (host.currentDialog?.page as? CopyTypePage)?.component?.isShowing == true } }
            // Finds the component that a label is for; the labels' texts end with a colon and a
            // space.
            val labelled = { text: String -> onUiThread { find<JLabel>(host.currentDialog!!.page!!.component) { it.text == text }!!.labelFor as Component } }
            val field = labelled("Name: ") as EditorTextField
            assertNull(onUiThread { find<EditorGutterComponentEx>(field) }, "a gutter in the one-line field")

            // Clicking the namespace field first moves focus out of the name field, so the next
            // click has to bring it back.
            clickAt(labelled("Namespace: "), 10, 5)
            waitFor("the focus in the namespace field") { onUiThread { KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner?.let { field.isAncestorOf(it) } == false } }
            clickAt(field)
            // Focus must land on the inner editor's content component, not on the EditorTextField
            // itself.
            waitFor("the focus in the name's text") { onUiThread { KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner == field.editor!!.contentComponent } }
            Robot().apply { keyPress(KeyEvent.VK_X); keyRelease(KeyEvent.VK_X) }
            // "xCustomer" shows that the click left the caret at the start of the text.
            waitFor("the typed name on the backend") { name.text.valueOrNull == "xCustomer" }
        }
    }
}
