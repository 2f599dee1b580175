/*
 * Checks that an inspections settings page shows only its own language's groups and inspections
 * once the backend publishes severity content, and that a severity picked in the table is sent
 * back. The test opens a project on a wired protocol pair and builds the settings model on the
 * back end. It creates the page's component on the Swing thread and then publishes the page info.
 * It then waits for the checkbox tree table, expands it and drives its severity combo editor.
 */
package com.jetbrains.rider.settings

import com.intellij.idea.TestApplication
import com.intellij.openapi.options.Configurable
import com.intellij.ui.CheckboxTreeTable
import com.intellij.ui.CheckedTreeNode
import com.jetbrains.rider.model.EnumWithValue
import com.jetbrains.rider.model.InspectionLanguageGroupModel
import com.jetbrains.rider.model.InspectionSeverityGroupModel
import com.jetbrains.rider.model.InspectionSeverityPageContent
import com.jetbrains.rider.model.OptionsPage
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.model.RdColor
import com.jetbrains.rider.model.RdLanguage
import com.jetbrains.rider.model.SettingsViewModel
import com.jetbrains.rider.model.Severity
import com.jetbrains.rider.model.SeverityElement
import com.jetbrains.rider.model.SingleInspectionModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.inspections.RiderASPNetInspectionsPage
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.SwingUtilities

class InspectionSeverityPageTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun languagePageListsItsInspectionsAndSendsTheChosenSeverity() {
        WiredProtocols().use { wire ->
            val project = openProjectOn(wire)
            val backend = SettingsViewModel.create(wire.lifetime, wire.back)
            // single() fails unless exactly one registered page has this type.
            val page = Configurable.APPLICATION_CONFIGURABLE.getExtensions().filterIsInstance<RiderASPNetInspectionsPage>().single()
            SettingsViewModelHost.getOrCreate(project)
            var component: JComponent? = null
            // The component is made on the event dispatch thread and handed out through the
            // captured var.
            SwingUtilities.invokeAndWait { component = page.createComponent() }

            // Index 0 is Warning (value 2) and index 1 is Error (value 3); the combo selection
            // below depends on this order.
            val severities = listOf(SeverityElement(EnumWithValue(2, "Warning"), RdColor()), SeverityElement(EnumWithValue(3, "Error"), RdColor()))
            val unused = SingleInspectionModel("Unused import directive", "Import is never used", Severity(severities, true))
            val other = SingleInspectionModel("Redundant cast", "Cast is not needed", Severity(severities, true))
            unused.isEnabled.set(true)
            other.isEnabled.set(false)
            // Value 2 is why the table is expected to show "Warning" for this inspection.
            unused.severity.value.set(2)
            // Two language groups; only the ASP.NET one is expected to appear on this page.
            val content = InspectionSeverityPageContent(severities, listOf(
                InspectionLanguageGroupModel(RdLanguage("C#"), listOf(InspectionSeverityGroupModel("Other", listOf(other)))),
                InspectionLanguageGroupModel(RdLanguage("ASP.NET"), listOf(InspectionSeverityGroupModel("Redundancies", listOf(unused))))))
            backend.getOrCreateExtension("page.InspectionSeverity") { OptionsPage() }.info.set(OptionsPageInfo(emptyList(), content))

            // The content arrives asynchronously, so the tree is polled for rather than looked up
            // once.
            waitFor("the page's tree") { find<CheckboxTreeTable>(component) != null }
            val tree = find<CheckboxTreeTable>(component)!!
            // Expanding row 0 puts the group's one inspection at row 1, giving two rows.
            SwingUtilities.invokeAndWait { tree.tree.expandRow(0) }
            val nodes = (0 until tree.rowCount).map { (tree.tree.getPathForRow(it).lastPathComponent as CheckedTreeNode) }
            // A node holds either an inspection or a group, so each is named by whichever model it
            // carries.
            assertEquals(nodes.map { (it.userObject as? SingleInspectionModel)?.inspectionName ?: (it.userObject as InspectionSeverityGroupModel).groupName },
                         listOf("Redundancies", "Unused import directive"), "only the page's language is listed")
            // Column 1 is the severity column and row 1 is the inspection.
            assertEquals(tree.getValueAt(1, 1), "Warning")

            SwingUtilities.invokeAndWait {
                // Selecting index 1 in row 1's editor picks Error, so the back end should see the
                // value 3.
                val combo = tree.getCellEditor(1, 1).getTableCellEditorComponent(tree, null, true, 1, 1) as JComboBox<*>
                combo.selectedIndex = 1
            }
            waitFor("the chosen severity on the backend") { unused.severity.value.valueOrNull == 3 }
        }
    }
}
