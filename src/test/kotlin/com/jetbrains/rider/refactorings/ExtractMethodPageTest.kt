/*
 * Checks that unticking a parameter's box on the extract method page sends include = false back to
 * the backend over a wired pair of protocols. The test plays the backend: it builds a filled
 * options model with two included parameters, sets a refactoring interaction carrying an empty
 * wizard form, waits for the wizard, and only then sets the page on the form. It then finds the
 * page's table, clicks the second row's box, and waits for the change both in the table and in the
 * backend's parameter model. tearDown disposes the application after each test, so every test
 * boots a fresh one.
 */
package com.jetbrains.rider.refactorings

import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.refactorings.ExtractMethodOptionsModel
import com.jetbrains.rider.model.refactorings.ExtractMethodParameterListModel
import com.jetbrains.rider.model.refactorings.ExtractMethodParameterModel
import com.jetbrains.rider.model.refactorings.RefactoringInteraction
import com.jetbrains.rider.model.refactorings.RefactoringInteractionModel
import com.jetbrains.rider.model.refactorings.WizardForm
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.refactorings.Pages.ExtractMethodOptionsPage
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openProjectOn
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import javax.swing.JTable

class ExtractMethodPageTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun aParameterTheUserUnticksIsLeftOutOnTheBackend() {
        TestApplication.boot()
        // use closes the wired protocols when the block ends, even when it throws.
        WiredProtocols().use { wire ->
            val host = openProjectOn(wire, boot = false).getComponent(RefactoringModelHost::class.java)
            val backend = RefactoringInteractionModel.create(wire.lifetime, wire.back)
            // the backend fills the whole page, its parameters included, before it sends it
            val parameters = listOf(ExtractMethodParameterModel("count", "int", true), ExtractMethodParameterModel("name", "string", true))
            parameters.forEach { it.include.set(true) }
            val page = ExtractMethodOptionsModel(true, true, listOf("void"), true, true, true, "Extract Method", "Extract method from the selection")
            // Index 0 selects the only return type offered, "void".
            page.returnValueIndex.set(0)
            page.parameters.set(ExtractMethodParameterListModel(parameters))
            val form = WizardForm()
            backend.currentRefactoring.set(RefactoringInteraction("Extract Method").also { it.wizardForm.set(form) })
            waitFor("the wizard") { onUiThread { host.currentDialog?.isShowing == true } }
            // The page is sent only after the wizard shows, so it reaches the frontend in a later
            // message than the interaction.
            form.page.set(page)

            waitFor("the extract method page") { onUiThread { (host.currentDialog?.page as? ExtractMethodOptionsPage)?.isShowing == true } }
            val table = onUiThread { find<JTable>(host.currentDialog!!.page!!.component)!! }
            // Column 0 holds the include tick, so two rows with row 1 ticked shows that the
            // backend's initial values arrived.
            waitFor("the parameters' rows") { onUiThread { table.rowCount == 2 && table.getValueAt(1, 0) == true } }
            // the user clicks the second parameter's box
            val box = onUiThread { table.getCellRect(1, 0, false) }
            // A real mouse click at the centre of the cell drives the table's editor, rather than
            // setting the value directly.
            clickAt(table, box.centerX.toInt(), box.centerY.toInt())
            waitFor("the box unticked") { onUiThread { table.getValueAt(1, 0) == false } }
            // parameters[1] is the backend's own model object, so this passes only once the
            // frontend's change has crossed the wire.
            waitFor("the parameter left out on the backend") { parameters[1].include.valueOrNull == false }
        }
    }
}
