/*
 * Runs backend-built dialogs through a wired pair of protocols and checks what the Swing front end
 * shows and what it sends back. Each test goes through onDialogHost: it boots the application,
 * opens a project on the wire, creates the dialog host on the UI thread, runs the test and then
 * disposes any dialog still showing. The backend publishes a BeDialog as the current UI element of
 * a UIAutomationInteractionModel inside wire.onBack. The test then waits for a showing JDialog,
 * reads or drives its Swing controls on the UI thread, and waits for the results to reach the
 * backend's model objects. The tree-grid tests share showTreeGrid and TreeTable.shown, and
 * errorsWhile catches errors logged during a step.
 */
package com.jetbrains.rider.ui

import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.openProjectOn
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.diagnostic.MessagePool
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.BeColumnDefinition
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeComboBox
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeDialog
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.BeGridElement
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeTextBox
import com.jetbrains.rider.model.uiautomation.BeTreeGrid
import com.jetbrains.rider.model.uiautomation.BeTreeGridLine
import com.jetbrains.rider.model.uiautomation.DialogModality
import com.jetbrains.rider.model.uiautomation.DialogResult
import com.jetbrains.rider.model.uiautomation.GridOrientation
import com.jetbrains.rider.model.uiautomation.MarginType
import com.jetbrains.rider.model.uiautomation.RdUnitSize
import com.jetbrains.rider.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rider.protocol.ProtocolComponentFactory
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.refactorings.DialogHostFactory
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.threading.SingleThreadScheduler
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Component
import java.awt.Container
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JDialog
import javax.swing.JTextField
import javax.swing.JViewport
import javax.swing.tree.DefaultMutableTreeNode

class BeDialogTest {
    /**
     * The application is disposed after every test method, so each test boots its own in
     * onDialogHost.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    private fun label(text: String) = BeLabel().apply { this.text.set(text) }
    /**
     * Grid elements take the same two size flags that treeGrid passes when star is false.
     */
    private fun element(control: BeControl) = BeGridElement(control, RdUnitSize(false, true, MarginType.None))

    /**
     * Walks depth first: each child is tested and then searched in turn, so matches come in tree
     * order from any depth, and the receiver itself is never included. For example, a JTextField
     * nested in the dialog's content pane is found from the dialog.
     */
    private fun <T : Component> Container.findAll(type: Class<T>): List<T> =
        components.flatMap { c -> (if (type.isInstance(c)) listOf(type.cast(c)) else emptyList()) + ((c as? Container)?.findAll(type) ?: emptyList()) }

    /**
     * Lets the tests write find<JButton>() instead of passing the class object.
     */
    private inline fun <reified T : Component> Container.find(): List<T> = findAll(T::class.java)

    /** Boots the host and runs [test] on a wire whose front end's project shows the dialogs the backend puts up; closes those left shown. */
    private fun onDialogHost(test: (WiredProtocols) -> Unit) {
        // The application must be up before the wire and the project exist, so openProjectOn is
        // told not to boot it again.
        TestApplication.boot()
        // The backend runs on its own single thread named "back", which wire.onBack uses; use
        // closes the wire once the test and the cleanup are done.
        WiredProtocols(backScheduler = { SingleThreadScheduler(it, "back") }) { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            // the host's protocol component that shows what the backend puts up
            onUiThread {
                // single() fails the test if no DialogHostFactory is registered or more than one
                // is. The host must exist before the test runs, or the backend's dialog would have
                // nothing to show it.
                getApplication().getExtensions(ProtocolComponentFactory.EP_NAME).filterIsInstance<DialogHostFactory>().single()
                    .create(project.getUserData(ProtocolKeys.protocolHostKey)!!)
            }
            // The cleanup runs even when an assertion fails, and it runs while the wire is still
            // open.
            try {
                test(wire)
            } finally {
                closeDialogs()
            }
        }
    }

    /**
     * Throws unless exactly one dialog shows, so every caller first waits for a showing JDialog.
     */
    private fun shownDialog() = Window.getWindows().filterIsInstance<JDialog>().single { it.isShowing }

    /** Closes the shown dialogs, so that a failed case leaves none for the next. */
    private fun closeDialogs() = onUiThread { Window.getWindows().filter { it is JDialog && it.isShowing }.forEach { it.dispose() } }

    /**
     * A tree-grid line whose only cell is a label; canHaveChildren decides whether it can take
     * child lines.
     */
    private fun line(text: String, canHaveChildren: Boolean = false) = BeTreeGridLine(listOf(label(text)), canHaveChildren)
    /**
     * A single "Name" column whose two size flags are always opposite: star sets the first and
     * clears the second, and star = false does the reverse.
     */
    private fun treeGrid(star: Boolean = true) = BeTreeGrid(listOf(BeColumnDefinition("Name", RdUnitSize(star, !star, MarginType.None))), false, true)

    /** Has the backend put up [grid] in a dialog and returns the dialog's tree table once it shows. */
    private fun showTreeGrid(wire: WiredProtocols, grid: BeTreeGrid): TreeTable {
        // The model is created on the wire's lifetime. Setting currentUIElement is what makes the
        // front end show the dialog.
        wire.onBack { UIAutomationInteractionModel.create(wire.lifetime, wire.back).currentUIElement.value = BeDialog(grid, DialogModality.MODAL, "Backend tree", listOf(BeButton(label("OK")))) }
        // Waits on the UI thread until some JDialog shows; only then can shownDialog pick it out.
        waitFor("the tree") { onUiThread { Window.getWindows().any { it is JDialog && it.isShowing } } }
        // Fails if the dialog holds no TreeTable or more than one.
        return onUiThread { shownDialog().find<TreeTable>().single() }
    }

    /** The texts of the lines the tree shows, top to bottom. */
    private fun TreeTable.shown() = onUiThread { (0 until tree.rowCount).map { (((tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as BeTreeGridLine).columnElements[0] as? BeLabel)?.text?.valueOrNull } }

    /** The messages of the errors the program logged (the ones its errors dialog lists) while [block] ran. */
    private fun errorsWhile(block: () -> Unit): List<String> {
        // A snapshot taken first, so errors logged before the block are not counted.
        val before = MessagePool.getInstance().fatalErrors.toSet()
        block()
        // The set difference leaves only the errors that appeared during the block; each is
        // rendered as "message: throwable" so a failed assertion shows it.
        return (MessagePool.getInstance().fatalErrors - before).map { it.message + ": " + it.throwable }
    }

    @Test
    fun aBackendDialogShowsItsValuesAndOkSendsTheEditedTextAndTheClick() {
        onDialogHost { wire ->
            val name = BeTextBox().apply { text.set("OrdersService") }
            val flag = BeCheckbox(label("Make public")).apply { property.set(true) }
            // Two choices with index 1 selected, so the front end should show the second one.
            val kind = BeComboBox(false).apply { values.set(listOf(BeCheckbox(label("Class")), BeCheckbox(label("Record")))); selectedIndex.set(1) }
            val grid = BeGrid(GridOrientation.Vertical).apply { items.set(listOf(element(name), element(flag), element(kind))) }
            val ok = BeButton(label("OK"))
            val dialog = BeDialog(grid, DialogModality.MODAL, "Backend dialog", listOf(ok, BeButton(label("Cancel"))))
            // Atomic because the click handler runs on the backend thread while the test thread
            // reads the count.
            val okClicks = AtomicInteger()
            wire.onBack {
                val model = UIAutomationInteractionModel.create(wire.lifetime, wire.back)
                // The click handler is advised before the dialog is published, so no click can
                // arrive unheard.
                ok.click.advise(wire.lifetime) { okClicks.incrementAndGet() }
                model.currentUIElement.value = dialog
            }

            waitFor("the dialog") { onUiThread { Window.getWindows().any { it is JDialog && it.isShowing } } }
            // The reading, the edit and the click all happen in one UI-thread block. The values
            // are read before the text is changed, so they show what the backend sent.
            val seen = onUiThread {
                val window = shownDialog()
                val field = window.find<JTextField>().single()
                val combo = window.find<JComboBox<*>>().single()
                val seen = listOf(field.text, window.find<JCheckBox>().single().isSelected, combo.itemCount, combo.selectedIndex)
                field.text = "OrdersApi"
                window.find<JButton>().single { it.text == "OK" }.doClick()
                seen
            }
            // Expected: the initial text, the checked box, two combo items, index 1.
            assertEquals(seen, listOf("OrdersService", true, 2, 1))
            // Both must arrive: a single OK click, and the edited text written back into the
            // backend's text box.
            waitFor("the click and the text on the backend") { okClicks.get() == 1 && name.text.valueOrNull == "OrdersApi" }
            assertEquals(dialog.dialogResult.valueOrNull, DialogResult.OK)
        }
    }

    @Test
    fun aComboWithoutChoicesShowsEmpty() {
        onDialogHost { wire ->
            val kind = BeComboBox(false).apply { values.set(emptyList()) }
            val grid = BeGrid(GridOrientation.Vertical).apply { items.set(listOf(element(kind))) }
            wire.onBack { UIAutomationInteractionModel.create(wire.lifetime, wire.back).currentUIElement.value = BeDialog(grid, DialogModality.MODAL, "Backend dialog", listOf(BeButton(label("OK")))) }

            waitFor("the dialog") { onUiThread { Window.getWindows().any { it is JDialog && it.isShowing } } }
            val combo = onUiThread { shownDialog().find<JComboBox<*>>().single() }
            assertEquals(onUiThread { combo.itemCount to combo.selectedItem }, 0 to null)
        }
    }

    @Test
    fun aTreeGridBuiltBeforeItWasPublishedShowsItsNestedLinesAndIsEditedFromBothEnds() {
        onDialogHost { wire ->
            fun line(text: String, canHaveChildren: Boolean = false) = BeTreeGridLine(listOf(label(text)), canHaveChildren)
            val orders = line("Orders")
            val services = line("Services", true).apply { children.add(orders) }
            // Lines and children are added before the grid is published, so the front end must
            // read a structure that already exists rather than only later changes.
            val grid = BeTreeGrid(listOf(BeColumnDefinition("Name", RdUnitSize(true, false, MarginType.None))), false, true).apply { modelElements.add(services) }
            wire.onBack { UIAutomationInteractionModel.create(wire.lifetime, wire.back).currentUIElement.value = BeDialog(grid, DialogModality.MODAL, "Backend tree", listOf(BeButton(label("OK")))) }

            waitFor("the tree") { onUiThread { Window.getWindows().any { it is JDialog && it.isShowing } } }
            val tree = onUiThread { shownDialog().find<TreeTable>().single().tree }
            // Uses a hard cast where TreeTable.shown uses a safe one; every line here has a label
            // cell.
            fun shown() = onUiThread { (0 until tree.rowCount).map { (((tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as BeTreeGridLine).columnElements[0] as BeLabel).text.valueOrNull } }
            // Only the root line shows, because Services starts collapsed.
            waitFor("the line") { shown() == listOf("Services") }
            // the front end expands the line and selects its child: both reach the backend's lines
            onUiThread { tree.expandRow(0) }
            waitFor("its child") { shown() == listOf("Services", "Orders") }
            onUiThread { tree.setSelectionRow(1) }
            // The backend's properties are read on its own thread, through onBack.
            waitFor("the edits on the backend") { wire.onBack { services.isExpanded.valueOrNull == true && orders.isSelected.value == true } }
            // the backend adds a child: it reaches the front end's line
            wire.onBack { services.children.add(line("Payments")) }
            waitFor("the backend's new line") { shown() == listOf("Services", "Orders", "Payments") }
            // Closes the dialog through its OK button rather than leaving it to closeDialogs.
            onUiThread { shownDialog().find<JButton>().single { it.text == "OK" }.doClick() }
        }
    }

    @Test
    fun aTreeGridKeepsTheExpandedLineOpenWhenTheBackendAddsALine() {
        onDialogHost { wire ->
            val grid = treeGrid().apply { modelElements.add(line("Services", true).apply { children.add(line("Orders")) }) }
            val table = showTreeGrid(wire, grid)
            waitFor("the line") { table.shown() == listOf("Services") }
            // Expands the line before the backend's change; the check is that the change leaves it
            // open.
            onUiThread { table.tree.expandRow(0) }
            waitFor("its child") { table.shown() == listOf("Services", "Orders") }
            wire.onBack { grid.modelElements.add(line("Payments")) }
            // If the tree were rebuilt collapsed, the rows would read Services, Payments instead.
            waitFor("the new line below the open one") { table.shown() == listOf("Services", "Orders", "Payments") }
        }
    }

    @Test
    fun aTreeGridDropsItsLastLineWhenTheBackendRemovesIt() {
        onDialogHost { wire ->
            val grid = treeGrid().apply { modelElements.add(line("Services")) }
            val table = showTreeGrid(wire, grid)
            wire.onBack { grid.modelElements.add(line("Payments")) }
            waitFor("the lines") { table.shown() == listOf("Services", "Payments") }
            // The wait for the row to go is inside the block too, so any error the front end logs
            // while it drops the row is caught.
            val errors = errorsWhile {
                wire.onBack { grid.modelElements.removeAt(1) }
                // Removing index 1 takes Payments, the last line, away.
                waitFor("the line gone") { table.shown() == listOf("Services") }
            }
            // Comparing with an empty list makes a failure print the logged messages.
            assertEquals(errors, emptyList<String>())
        }
    }

    @Test
    fun aTreeGridWithOnlyAutoSizedColumnsShowsItsLines() {
        onDialogHost { wire ->
            val grid = treeGrid(star = false).apply { modelElements.add(line("Services")) }
            val errors = errorsWhile {
                // Showing the grid happens inside the block, because the errors of interest would
                // be logged while it is laid out.
                val table = showTreeGrid(wire, grid)
                waitFor("the line") { table.shown() == listOf("Services") }
            }
            assertEquals(errors, emptyList<String>())
        }
    }

    @Test
    fun selectingAnotherLineOfATreeGridDeselectsTheFirstOnTheBackend() {
        onDialogHost { wire ->
            val services = line("Services")
            val payments = line("Payments")
            val grid = treeGrid().apply { modelElements.add(services) }
            val table = showTreeGrid(wire, grid)
            wire.onBack { grid.modelElements.add(payments) }
            waitFor("the lines") { table.shown() == listOf("Services", "Payments") }
            // setSelectionRow replaces the selection instead of adding to it, so the second call
            // must clear the first line on the backend.
            onUiThread { table.tree.setSelectionRow(0) }
            waitFor("the first selected on the backend") { wire.onBack { services.isSelected.value == true } }
            onUiThread { table.tree.setSelectionRow(1) }
            waitFor("only the second selected on the backend") { wire.onBack { services.isSelected.value == false && payments.isSelected.value == true } }
        }
    }

    @Test
    fun aTreeGridShownAgainTogglesItsCheckboxOnceAndADoubleClickFiresItsLine() {
        onDialogHost { wire ->
            val check = BeCheckbox(label("Orders")).apply { property.set(false) }
            val orders = BeTreeGridLine(listOf(check), true)
            val grid = treeGrid().apply { modelElements.add(orders) }
            val fired = AtomicInteger()
            // The signal is advised before the grid is shown, so the double click cannot be
            // missed.
            wire.onBack { orders.signal.advise(wire.lifetime) { fired.incrementAndGet() } }
            val table = showTreeGrid(wire, grid)
            // Counts rows instead of using shown(), since this line's first cell is a checkbox and
            // shown() would give [null].
            waitFor("the line") { onUiThread { table.rowCount } == 1 }
            // the table leaves its window and comes back twice, as when its panel is docked elsewhere
            onUiThread { val viewport = table.parent as JViewport; repeat(2) { viewport.remove(table); viewport.view = table }; viewport.validate() }
            // a double click on the line's checkbox: the first click toggles it, the second fires the line
            onUiThread {
                // x + 8 lands just inside the line's checkbox; half of the smaller of the two
                // heights keeps y within the first row.
                val row = table.tree.getRowBounds(0)
                val at = Point(row.x + 8, minOf(row.height, table.rowHeight) / 2)
                // Two full press, release and click sequences, with click counts 1 and 2, make a
                // double click; only the press carries the button-down mask.
                for (count in 1..2) for (id in listOf(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED))
                    table.dispatchEvent(MouseEvent(table, id, System.currentTimeMillis(), if (id == MouseEvent.MOUSE_PRESSED) InputEvent.BUTTON1_DOWN_MASK else 0, at.x, at.y, count, false, MouseEvent.BUTTON1))
            }
            waitFor("the toggle and the double click on the backend") { wire.onBack { check.property.value == true && fired.get() == 1 } }
            // waitFor returns as soon as the condition holds. The pause gives a second toggle or a
            // second firing time to arrive, so the check that follows sees it.
            Thread.sleep(500)
            assertEquals(wire.onBack { check.property.value to fired.get() }, true to 1)
        }
    }
}
