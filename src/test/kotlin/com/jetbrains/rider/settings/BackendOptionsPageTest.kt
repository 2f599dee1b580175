/*
 * Checks settings pages whose content comes from the backend over the wired protocol: the Unit
 * Testing options page, the dialog's save and cancel, code style and naming tabs, inspection
 * severity and context action pages, and settings kept in the config folder across a restart.
 * servePages plays the backend: for each options dialog the frontend opens, it records the
 * requested page ids, answers them with content and records saves and cancels. showSettings opens
 * the dialog without blocking the test thread and returns its window. Tests then find Swing
 * components by type and text, drive them on the event thread and poll backend properties for the
 * values sent back.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.GeneralCodeStyleConfigurable
import com.intellij.idea.IdeaApplication
import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rider.model.BoolOptionItem
import com.jetbrains.rider.model.CodeStyleBoolOption
import com.jetbrains.rider.model.ComboOptionItem
import com.jetbrains.rider.model.CodeStyleCodePreview
import com.jetbrains.rider.model.CodeStyleNumericOption
import com.jetbrains.rider.model.CodeStylePageContent
import com.jetbrains.rider.model.ContextActionModel
import com.jetbrains.rider.model.ContextActionsPageContent
import com.jetbrains.rider.model.EnumWithValue
import com.jetbrains.rider.model.InspectionLanguageGroupModel
import com.jetbrains.rider.model.InspectionSeverityGroupModel
import com.jetbrains.rider.model.InspectionSeverityPageContent
import com.jetbrains.rider.model.ModelRichText
import com.jetbrains.rider.model.NamingPageContent
import com.jetbrains.rider.model.NamingPolicy
import com.jetbrains.rider.model.NamingRule
import com.jetbrains.rider.model.NamingStyleKinds
import com.jetbrains.rider.model.NamingRuleItem
import com.jetbrains.rider.model.OptionsPage
import com.jetbrains.rider.model.OptionsPageContentBase
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.model.RdColor
import com.jetbrains.rider.model.RdLanguage
import com.jetbrains.rider.model.Severity
import com.jetbrains.rider.model.SeverityElement
import com.jetbrains.rider.model.SettingsViewModel
import com.jetbrains.rider.model.SimpleOptionsPageContent
import com.jetbrains.rider.model.SingleInspectionModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.codeStyle.StyleCopSettings
import com.jetbrains.rider.settings.naming.NamingRuleEditor
import com.jetbrains.rider.settings.naming.NamingTreeNode
import com.jetbrains.rider.settings.simple.SimpleOptionsPage
import com.jetbrains.rider.settings.tree.CodeStyleTreeNode
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.codeInsight.intention.impl.config.IntentionActionMetaData
import com.intellij.codeInsight.intention.impl.config.IntentionManagerSettings
import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckboxTreeTable
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.FilterComponent
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Window
import java.io.File
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JSplitPane
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.JTabbedPane
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.SwingUtilities

class BackendOptionsPageTest {
    /**
     * Each test boots its own application, so the one left behind is disposed after it.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun registeredPageShowsTheBackendsOptionAndSendsTheChangedValue() = onUnitTestingPage { backend, page, component ->
        assertTrue(!page.isLoaded.value, "the page waits for the backend")

        val option = BoolOptionItem("Run tests in parallel", "", 0)
        option.isChecked.set(true)
        // The extension name "page.UnitTesting" is what links this page info to the registered
        // page, the same naming servePages uses with "page.$id".
        backend.getOrCreateExtension("page.UnitTesting") { OptionsPage() }.info.set(OptionsPageInfo(listOf("parallel"), SimpleOptionsPageContent(listOf(option))))

        waitFor("the backend's option on the page") { find<JCheckBox>(component) { it.text == "Run tests in parallel" }?.isSelected == true }
        assertTrue(page.isLoaded.value)
        // The click has to run on the event thread; the unchecked state then travels back into
        // option.isChecked.
        SwingUtilities.invokeAndWait { find<JCheckBox>(component) { it.text == "Run tests in parallel" }!!.doClick() }
        waitFor("the unchecked value on the backend") { option.isChecked.valueOrNull == false }
    }

    @Test
    fun aComboOptionKeepsItsValueWhenTheBackendChangesItsPossibleValues() = onUnitTestingPage { backend, _, component ->
        val option = ComboOptionItem("Platform", "", null, 0)
        option.possibleValues.set(listOf("x86", "x64"))
        option.value.set("x64")
        backend.getOrCreateExtension("page.UnitTesting") { OptionsPage() }.info.set(OptionsPageInfo(listOf("platform"), SimpleOptionsPageContent(listOf(option))))
        // The option's value shows as the combo's selection once the page is filled.
        waitFor("the backend's option on the page") { onUiThread { find<JComboBox<*>>(component)?.selectedItem } == "x64" }

        // A third possible value makes the page rebuild the combo's items; the wait on itemCount
        // makes sure the rebuild is done before the selection is read.
        option.possibleValues.set(listOf("x86", "x64", "Any CPU"))
        waitFor("the backend's new values on the page") { onUiThread { find<JComboBox<*>>(component)!!.itemCount } == 3 }
        assertEquals(onUiThread { find<JComboBox<*>>(component)!!.selectedItem }, "x64", "the option's value, not the first of the new values")
    }

    @Test
    fun settingsDialogFillsTheRequestedPageUnderItsModalityAndSavesOnOk() {
        // OK saves: the backend hears one request, for UnitTesting, one saveTo with a null
        // argument and no cancel.
        val backend = closeFilledDialogWith("OK") { it.saved.isNotEmpty() }
        assertEquals(backend.requested, listOf("UnitTesting"))
        assertEquals(backend.saved, listOf<String?>(null))
        assertEquals(backend.cancelled, 0)
    }

    @Test
    fun cancellingTheSettingsDialogCancelsOnTheBackend() {
        // Cancel must reach the backend once and save nothing.
        val backend = closeFilledDialogWith("Cancel") { it.cancelled == 1 }
        assertTrue(backend.saved.isEmpty())
    }

    @Test
    fun fileSettingsShowsTheDebuggerPageAndTheStyleCopSectionOfTheGeneralCodeStylePage() {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            servePages(wire)
            val project = openProjectOn(wire, boot = false)
            val settings = ActionManager.getInstance().getAction("ShowSettings")
            // ShowSettings may sit in File directly or in a group inside it, so the children are
            // flattened one level.
            assertTrue(settings in (ActionManager.getInstance().getAction("FileMenu") as ActionGroup).getChildren(null)
                .flatMap { (it as? ActionGroup)?.getChildren(null)?.toList() ?: listOf(it) })
            // The dialog is opened by performing the menu action itself, with the project as its
            // data context.
            val dialog = showSettings(project) { settings.actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, null, SimpleDataContext.getProjectContext(project))) }
            fun choose(page: String) = SwingUtilities.invokeAndWait {
                val tree = find<SettingsTreeView>(dialog)!!.tree
                // Picks the settings tree row whose configurable has that display name; first
                // throws if none matches.
                tree.setSelectionRow((0 until tree.rowCount).first { ((tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as? Configurable)?.displayName == page })
            }
            choose("Debugger")
            // The Debugger page counts as shown once the split pane's right side holds one
            // component.
            waitFor("the Debugger page") { (find<JSplitPane>(dialog)!!.rightComponent as JComponent).componentCount == 1 }
            choose("Code Style")
            waitFor("the StyleCop section") { find<JCheckBox>(dialog) { it.text == "Enable StyleCop support" && it.isShowing } != null }
            SwingUtilities.invokeAndWait { find<JButton>(dialog) { it.text == "Cancel" }!!.doClick() }
        }
    }

    @Test
    fun anInspectionsPageReopenedAfterCancelShowsOneTreeOfTheNewDialogAndSendsItsEdit() {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            val severities = listOf(SeverityElement(EnumWithValue(2, "Warning"), RdColor()), SeverityElement(EnumWithValue(3, "Error"), RdColor()))
            val inspections = CopyOnWriteArrayList<SingleInspectionModel>()
            // The content block runs on each page request, so each opening of the dialog gets a
            // new inspection model, which is kept in the list; two openings leave two models.
            val backend = servePages(wire) {
                val unused = SingleInspectionModel("Unused import directive", "Import is never used", Severity(severities, true)).also { inspections.add(it) }
                unused.isEnabled.set(true)
                unused.severity.value.set(2)
                InspectionSeverityPageContent(severities, listOf(InspectionLanguageGroupModel(RdLanguage("ASP.NET"), listOf(InspectionSeverityGroupModel("Redundancies", listOf(unused))))))
            }
            // Expanding row 0, the language group, puts the inspection on row 1; column 1 is its
            // severity.
            fun CheckboxTreeTable.severity() = onUiThread { tree.expandRow(0); getValueAt(1, 1) }
            for (button in listOf("Cancel", "OK")) {
                val dialog = showSettings(project) { it.showSettingsDialog(project, "ASP.NET") }
                // The page counts as filled once a tree shows the inspection at Warning, the
                // severity it was given.
                waitFor("the backend's inspection at its severity") { find<CheckboxTreeTable>(dialog) { it.severity() == "Warning" } != null }
                val table = find<CheckboxTreeTable>(dialog) { it.severity() == "Warning" }!!
                // Any second tree in the dialog, such as one left over from the cancelled pass,
                // fails here.
                assertTrue(find<CheckboxTreeTable>(dialog) { it !== table } == null, "one tree, of this dialog's page")
                // The edit goes through the cell editor's combo; index 1 is "Error", value 3, in
                // the order of the severities.
                SwingUtilities.invokeAndWait { (table.getCellEditor(1, 1).getTableCellEditorComponent(table, null, true, 1, 1) as JComboBox<*>).selectedIndex = 1 }
                // last() is the model built for this dialog's request.
                waitFor("the chosen severity on the backend") { inspections.last().severity.value.valueOrNull == 3 }
                SwingUtilities.invokeAndWait { find<JButton>(dialog) { it.text == button }!!.doClick() }
            }
            waitFor("the save on the backend") { backend.saved.isNotEmpty() }
            assertEquals(inspections.size, 2)
        }
    }

    @Test
    fun theAspNetMsBuildAndAgainAspNetInspectionsPagesOfOneDialogEachShowOneTreeOfTheBackendsOneAnswerAndSendTheirEdits() {
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            val severities = listOf(SeverityElement(EnumWithValue(2, "Warning"), RdColor()), SeverityElement(EnumWithValue(3, "Error"), RdColor()))
            val inspections = ConcurrentHashMap<String, SingleInspectionModel>()
            // With once, each page id is answered only once per dialog, and the one content holds
            // all three languages, so the pages share the one answer.
            val backend = servePages(wire, once = true) {
                InspectionSeverityPageContent(severities, listOf("ASP.NET", "MSBuild", "NAnt").map { language ->
                    val unused = SingleInspectionModel("Unused import directive", "Import is never used", Severity(severities, true)).also { inspections[language] = it }
                    unused.isEnabled.set(true)
                    unused.severity.value.set(2)
                    InspectionLanguageGroupModel(RdLanguage(language), listOf(InspectionSeverityGroupModel("Redundancies", listOf(unused))))
                })
            }
            val frame = IdeaApplication.getInstance().frame
            val dialog = showSettings(project) {
                // Selecting the File menu opens its popup like a user would; it is deselected
                // again before the Settings item is clicked.
                val file = (0 until frame.jMenuBar.menuCount).map { frame.jMenuBar.getMenu(it) }.single { it.text == "File" }.apply { isSelected = true }
                file.popupMenu.components.filterIsInstance<JMenuItem>().single { it.text == "Settings..." }.also { file.isSelected = false }.doClick()
            }
            fun CheckboxTreeTable.severity() = onUiThread { tree.expandRow(0); getValueAt(1, 1) }
            // Passes: ASP.NET shows Warning and gets Error (index 1); MSBuild shows Warning and
            // gets Error; ASP.NET again must show the Error this dialog gave it and gets Warning
            // (index 0).
            for ((page, shown, chosen) in listOf(Triple("ASP.NET", "Warning", 1), Triple("MSBuild", "Warning", 1), Triple("ASP.NET", "Error", 0))) {
                val tree = find<SettingsTreeView>(dialog)!!.tree
                val row = onUiThread { (0 until tree.rowCount).first { ((tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as? Configurable)?.displayName == page }
                    .also { tree.scrollRowToVisible(it) }.let { tree.getRowBounds(it) } }
                // A real click just inside the row's left edge, at its vertical centre.
                clickAt(tree, row.x + 5, row.centerY.toInt())
                waitFor("the $page page's tree") { find<CheckboxTreeTable>(dialog) { it.isShowing } != null }
                val table = find<CheckboxTreeTable>(dialog) { it.isShowing }!!
                assertTrue(find<CheckboxTreeTable>(dialog) { it !== table } == null, "one tree on the $page page")
                assertEquals(table.severity(), shown, "the $page page's inspection as this dialog left it")
                SwingUtilities.invokeAndWait { (table.getCellEditor(1, 1).getTableCellEditorComponent(table, null, true, 1, 1) as JComboBox<*>).selectedIndex = chosen }
                // severities[chosen].value.value is the severity's number, e.g. chosen 1 gives 3.
                waitFor("the $page page's chosen severity on the backend") { inspections[page]!!.severity.value.valueOrNull == severities[chosen].value.value }
            }
            // requested records every request, answered or not, so this proves the frontend asked
            // for the shared id only once.
            assertEquals(backend.requested, listOf("InspectionSeverity"), "one request for the pages' one id")
            clickAt(find<JButton>(dialog) { it.text == "OK" }!!)
            waitFor("the save on the backend") { backend.saved.isNotEmpty() }
        }
    }

    /** Opens the settings dialog on the Unit Testing page, waits for the backend's option in it and closes it with [button]; returns what the backend heard. */
    private fun closeFilledDialogWith(button: String, heard: (PagesBackend) -> Boolean): PagesBackend {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val backend = servePages(wire)
            // Default page: Unit Testing, whose default content has the checkbox waited for below.
            val dialog = showSettings(openProjectOn(wire, boot = false))
            waitFor("the backend's option in the modal dialog") { find<JCheckBox>(dialog) { it.text == "Run tests in parallel" } != null }
            SwingUtilities.invokeAndWait { find<JButton>(dialog) { it.text == button }!!.doClick() }
            waitFor("the backend to hear $button") { heard(backend) }
            // Returning inside use still closes the wire before the caller checks what was heard.
            return backend
        }
    }

    /**
     * Opens the settings dialog on the C# code style page, whose tabs the backend fills with [codeStyle] and [naming], runs [test]
     * while it shows, then closes it with OK (or, when [test] fails, at once); returns what the backend heard.
     */
    private fun onCodeStylePage(codeStyle: CodeStylePageContent, naming: NamingPageContent, test: (Window) -> Unit): PagesBackend {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            // The Naming tab's page id gets the naming content, every other id the code style
            // content.
            val backend = servePages(wire) { id -> if (id == "CSharpNaming") naming else codeStyle }
            val dialog = showSettings(project) { it.showSettingsDialog(project, "CSharpCodeStyle2") }
            waitFor("the backend's option tree") { find<TreeTable>(dialog) != null }
            // a failed case closes the dialog, so that the next case doesn't find it
            runCatching { test(dialog) }.onFailure { SwingUtilities.invokeAndWait { dialog.dispose() }; throw it }
            // OK, then a wait for the save, so the caller's checks see the full record.
            SwingUtilities.invokeAndWait { find<JButton>(dialog) { it.text == "OK" }!!.doClick() }
            waitFor("the save on the backend") { backend.saved.isNotEmpty() }
            return backend
        }
    }

    @Test
    fun codeStylePageShowsTheBackendsOptionTreeWithItsPreviewAndTheNamingRules() {
        // Its first argument, 1, is the id the page reports as selected below.
        val option = CodeStyleBoolOption(1, "Use 'var' for built-in types", null, ModelRichText(emptyList()))
        option.value.set(true)
        val codeStyle = CodeStylePageContent(listOf(option))
        val rule = NamingRuleItem("Types and namespaces")
        rule.policy.set(NamingPolicy(NamingRule(NamingStyleKinds.UpperCamelCase, "I", ""), emptyList(), true))
        val backend = onCodeStylePage(codeStyle, NamingPageContent(listOf(rule))) { dialog ->
            SwingUtilities.invokeAndWait {
                val tabs = find<JTabbedPane>(dialog)!!
                // The backend's two pages show as two tabs, code style first.
                assertEquals((0 until tabs.tabCount).map { tabs.getTitleAt(it) }, listOf("Code Style", "Naming"))
                val options = find<TreeTable>(dialog)!!
                assertEquals((options.tree.getPathForRow(0).lastPathComponent as CodeStyleTreeNode).model.description, "Use 'var' for built-in types")
                // The value column shows the boolean as the string "true".
                assertEquals(options.getValueAt(0, 1), "true")
                // Selecting the row makes the page report its id; the backend then answers with a
                // preview, which the page shows in a text area.
                options.setRowSelectionInterval(0, 0)
            }
            waitFor("the selected option on the backend") { codeStyle.selectedItemId.valueOrNull == 1 }
            codeStyle.preview.set(CodeStyleCodePreview("var count = 0;"))
            waitFor("the option's preview") { find<JTextArea>(dialog) { it.text == "var count = 0;" } != null }
            SwingUtilities.invokeAndWait { find<JTabbedPane>(dialog)!!.selectedIndex = 1 }
            // The code style tab's TreeTable stays in the dialog, so the naming one is told apart
            // by being shown and holding NamingTreeNode rows.
            waitFor("the naming rules") { find<TreeTable>(dialog) { it.isShowing && it.tree.getPathForRow(0)?.lastPathComponent is NamingTreeNode } != null }
            SwingUtilities.invokeAndWait {
                find<TreeTable>(dialog) { it.isShowing }!!.setRowSelectionInterval(0, 0)
                val editor = find<NamingRuleEditor>(dialog)!!
                assertEquals(find<JTextField>(editor)!!.text, "I")
                val style = find<JComboBox<*>>(editor)!!
                assertEquals(style.selectedItem, "UpperCamelCase")
                // The style combo lists every NamingStyleKinds name, in enum order.
                assertEquals((0 until style.itemCount).map { style.getItemAt(it) }, NamingStyleKinds.values().map { it.name })
                style.selectedItem = "AllUpper"
            }
            // Choosing AllUpper must come back as the same rule with only its style changed.
            waitFor("the edited rule on the backend") { rule.policy.valueOrNull?.rule == NamingRule(NamingStyleKinds.AllUpper, "I", "") }
        }
        // Both tabs' pages are requested, code style first.
        assertEquals(backend.requested, listOf("CSharpCodeStyle2", "CSharpNaming"))
    }

    @Test
    fun aNumberTypedIntoACodeStyleOptionReachesTheBackendWhenTheUserClicksAnotherRowWithoutEnter() {
        val size = CodeStyleNumericOption(1, "Indent size", null, ModelRichText(emptyList()))
        size.value.set(4)
        val codeStyle = CodeStylePageContent(listOf(size, CodeStyleBoolOption(2, "Use 'var' for built-in types", null, ModelRichText(emptyList()))))
        onCodeStylePage(codeStyle, NamingPageContent(emptyList())) { dialog ->
            val options = find<TreeTable>(dialog)!!
            // The typed 8 stays in the open editor, uncommitted, as no Enter is pressed.
            SwingUtilities.invokeAndWait { options.editCellAt(0, 1); (options.editorComponent as JTextField).text = "8" }
            // A real click on the second row's first cell has to end the edit and send 8,
            // replacing 4.
            onUiThread { options.getCellRect(1, 0, true) }.let { clickAt(options, it.x + 5, it.centerY.toInt()) }
            waitFor("the typed value on the backend") { size.value.valueOrNull == 8 }
        }
    }

    @Test
    fun contextActionsPageListsTheHostsIntentionsAndKeepsASwitchedOffOneUntilOk() = switchOffTheHostsIntention { _, intention ->
        Thread.sleep(1000)
        SwingUtilities.invokeAndWait { assertTrue(!intention()!!.isChecked, "the switched-off intention stays off on the page") }
    }

    @Test
    fun aSwitchedOffIntentionStaysOffWhenTheContextActionsPageIsFiltered() = switchOffTheHostsIntention { dialog, intention ->
        SwingUtilities.invokeAndWait { find<FilterComponent>(dialog)!!.textEditor.text = (intention()!!.userObject as IntentionActionMetaData).family }
        SwingUtilities.invokeAndWait { assertTrue(!intention()!!.isChecked, "the switched-off intention stays off in the filtered tree") }
    }

    /** Shows the Context Actions page beside the host's intention, switches that off, runs [check] and presses OK, which must switch it off in the settings. */
    private fun switchOffTheHostsIntention(check: (Window, () -> CheckedTreeNode?) -> Unit) {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            // The backend's action sits in the same tree; intention() skips it by taking the first
            // node, depth first, whose user object is the host's IntentionActionMetaData.
            servePages(wire) { ContextActionsPageContent(listOf(ContextActionModel("Use string interpolation", "", "C#"))) }
            val dialog = showSettings(project) { it.showSettingsDialog(project, "Context Actions") }
            fun intention(): CheckedTreeNode? = find<CheckboxTree>(dialog)?.let { tree ->
                (tree.model.root as CheckedTreeNode).depthFirstEnumeration().toList().map { it as CheckedTreeNode }.firstOrNull { it.userObject is IntentionActionMetaData } }
            waitFor("the host's intention beside the backend's action") { intention() != null }
            val metaData = intention()!!.userObject as IntentionActionMetaData
            try {
                // The node is switched off on the page; the settings must follow only on OK,
                // checked below.
                SwingUtilities.invokeAndWait { find<CheckboxTree>(dialog)!!.setNodeState(intention()!!, false) }
                check(dialog, ::intention)
                SwingUtilities.invokeAndWait { find<JButton>(dialog) { it.text == "OK" }!!.doClick() }
                waitFor("the intention switched off in the settings") { !IntentionManagerSettings.getInstance().isEnabled(metaData) }
            } finally {
                // Switched on again whatever happened, so later tests start with the intention on.
                IntentionManagerSettings.getInstance().setEnabled(metaData, true)
            }
        }
    }

    @Test
    fun aSwitchedOffIntentionAndStyleCopSupportAreKeptInTheConfigFolderAcrossARestart() {
        val home = Files.createTempDirectory("ide-home").toFile()
        /** Boots on [home], shows (StyleCop support on, the host's intention on) as the Code Style and Context Actions pages show them, with [change] switches both and closes the dialog with OK. */
        fun shown(home: File, change: Boolean = false): List<Boolean> {
            // Each boot uses the given folder as its config home; the finally disposes the
            // application so the next call can boot again.
            TestApplication.boot(home = home)
            try {
                WiredProtocols { RdDispatcher(it) }.use { wire ->
                    servePages(wire) { ContextActionsPageContent(listOf(ContextActionModel("Use string interpolation", "", "C#"))) }
                    val project = openProjectOn(wire, boot = false)
                    val dialog = showSettings(project) { it.showSettingsDialog(project, "Code Style") }
                    fun styleCop() = find<JCheckBox>(dialog) { it.text == "Enable StyleCop support" && it.isShowing }
                    fun intention(): CheckedTreeNode? = find<CheckboxTree>(dialog)?.let { tree ->
                        (tree.model.root as CheckedTreeNode).depthFirstEnumeration().toList().map { it as CheckedTreeNode }.firstOrNull { it.userObject is IntentionActionMetaData } }
                    waitFor("the StyleCop section") { styleCop() != null }
                    // The state is read before the click, so the result shows what the page
                    // loaded.
                    val styleCopOn = onUiThread { styleCop()!!.isSelected.also { if (change) styleCop()!!.doClick() } }
                    SwingUtilities.invokeAndWait {
                        val tree = find<SettingsTreeView>(dialog)!!.tree
                        tree.setSelectionRow((0 until tree.rowCount).first { ((tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as? Configurable)?.displayName == "Context Actions" })
                    }
                    waitFor("the host's intention") { intention() != null }
                    val metaData = intention()!!.userObject as IntentionActionMetaData
                    val intentionOn = onUiThread { intention()!!.isChecked.also { if (change) find<CheckboxTree>(dialog)!!.setNodeState(intention()!!, false) } }
                    SwingUtilities.invokeAndWait { find<JButton>(dialog) { it.text == "OK" }!!.doClick() }
                    // Only on the changing run: waits for both settings to be applied before the
                    // application is disposed.
                    if (change) waitFor("both applied") {
                        !IntentionManagerSettings.getInstance().isEnabled(metaData) && GeneralCodeStyleConfigurable.getSettings().getCustomSettings(StyleCopSettings::class.java).ENABLED
                    }
                    return listOf(styleCopOn, intentionOn)
                }
            } finally {
                TestApplication.dispose()
            }
        }
        // Run 1 on a fresh folder sees the defaults, StyleCop off and the intention on, then flips
        // both; run 2 on another fresh folder sees the defaults again; run 3 on the first folder
        // sees the flipped values.
        assertEquals(shown(home, change = true), listOf(false, true))
        assertEquals(shown(Files.createTempDirectory("ide-home").toFile()), listOf(false, true), "another config folder has settings of its own")
        assertEquals(shown(home), listOf(true, false), "the config folder keeps them across a restart")
    }

    /** Boots on a wired project and creates the registered Unit Testing page's component, for [body] with the backend's settings model. */
    private fun onUnitTestingPage(body: (SettingsViewModel, SimpleOptionsPage, JComponent) -> Unit) {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            // The backend side of the settings model, on the back protocol, handed to the body to
            // push page info.
            val backend = SettingsViewModel.create(wire.lifetime, wire.back)
            val page = unitTestingPage()

            SettingsViewModelHost.getOrCreate(project)
            var component: JComponent? = null
            // The component is created on the event thread, as Swing code needs.
            SwingUtilities.invokeAndWait { component = page.createComponent() }
            body(backend, page, component!!)
        }
    }

    /**
     * The one registered application page of this kind with id "UnitTestingId"; single throws on
     * zero or several.
     */
    private fun unitTestingPage() = Configurable.APPLICATION_CONFIGURABLE.getExtensions().filterIsInstance<SimpleOptionsPage>().single { it.id == "UnitTestingId" }

    /** The backend's side of the settings dialog: it answers each requested page (with servePages' once: each page id once a dialog) with one option and records saves and cancels. */
    private class PagesBackend {
        /**
         * Thread-safe lists and a volatile counter, read by the polling test thread while protocol
         * handlers write them.
         */
        val requested = CopyOnWriteArrayList<String>()
        val saved = CopyOnWriteArrayList<String?>()
        @Volatile var cancelled = 0
    }

    private fun servePages(wire: WiredProtocols, once: Boolean = false, content: (String) -> OptionsPageContentBase = { SimpleOptionsPageContent(listOf(BoolOptionItem("Run tests in parallel", "", 0))) }): PagesBackend {
        val backend = PagesBackend()
        val model = SettingsViewModel.create(wire.lifetime, wire.back)
        // Each options dialog gets its own answered set, so once limits answers per dialog, not
        // per test.
        model.optionsDialog.advise(wire.lifetime) { dialog ->
            val answered = HashSet<String>()
            dialog.requestPage.advise(wire.lifetime) { id ->
                backend.requested.add(id)
                // A repeated id under once is still recorded but not answered again.
                if (!once || answered.add(id)) model.getOrCreateExtension("page.$id") { OptionsPage() }.info.set(OptionsPageInfo(emptyList(), content(id)))
            }
            dialog.saveTo.advise(wire.lifetime) { backend.saved.add(it) }
            dialog.cancel.advise(wire.lifetime) { backend.cancelled++ }
        }
        return backend
    }

    /** Opens the registered settings dialog on [show]'s page, the Unit Testing page by default (its modal loop runs on the event thread); returns its window. */
    private fun showSettings(project: Project, show: (ShowSettingsUtil) -> Unit = { it.showSettingsDialog(project, unitTestingPage()) }): Window {
        // invokeLater, as a modal dialog's loop would keep invokeAndWait from returning until the
        // dialog closed.
        SwingUtilities.invokeLater { show(ShowSettingsUtil.getInstance()) }
        var window: Window? = null
        // The dialog is found as the first showing window holding an OK button.
        waitFor("the settings dialog") { window = Window.getWindows().firstOrNull { it.isShowing && find<JButton>(it) { b -> b.text == "OK" } != null }; window != null }
        return window!!
    }
}
