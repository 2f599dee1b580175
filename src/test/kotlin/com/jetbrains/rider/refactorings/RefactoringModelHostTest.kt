/*
 * Checks that RefactoringModelHost turns refactoring pages sent by the backend into wizard dialogs
 * and sends the user's edits back. Most tests go through onRefactoringWire, which boots the
 * application and opens a project on a wired protocol pair whose frontend runs on an RdDispatcher.
 * It then passes the test the project's host and a backend-side RefactoringInteractionModel. Each
 * of those tests follows the same order: fill the page model, set an interaction holding an empty
 * WizardForm, wait for the wizard to show, set the page, then read Swing components on the UI
 * thread and wait for the user's changes to show up in the backend model. The last test instead
 * invokes the Rename action on an open editor and has the backend answer the action request by
 * opening its rename page.
 */
package com.jetbrains.rider.refactorings

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.refactorings.DynamicSearchType
import com.jetbrains.rider.model.refactorings.ExtractMethodOptionsModel
import com.jetbrains.rider.model.refactorings.ExtractMethodParameterListModel
import com.jetbrains.rider.model.refactorings.ExtractMethodVisibility
import com.jetbrains.rider.refactorings.Pages.ExtractMethodOptionsPage
import com.jetbrains.rider.model.refactorings.RdConstructorToFactoryViewModel
import com.jetbrains.rider.model.refactorings.RdEditableTextViewModel
import com.jetbrains.rider.model.uiautomation.RefactoringCompletionItem
import com.jetbrains.rider.model.uiautomation.RefactoringCompletionList
import com.jetbrains.rider.refactorings.Pages.ConstructorToFactoryPage
import com.jetbrains.rider.refactorings.Pages.components.ReactiveNameSuggestionsField
import com.jetbrains.rider.util.reactive.IOptProperty
import javax.swing.JLabel
import com.jetbrains.rider.model.refactorings.RefactoringInteraction
import com.jetbrains.rider.model.refactorings.RefactoringInteractionModel
import com.jetbrains.rider.model.refactorings.RenameInitialPage
import com.jetbrains.rider.model.refactorings.WizardForm
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.refactorings.Pages.RenamePage
import com.jetbrains.rider.refactorings.Pages.PullUpPage
import com.jetbrains.rider.refactorings.Pages.components.DependentMembersList
import com.jetbrains.rider.refactorings.Pages.components.RefactoringsList
import com.jetbrains.rider.model.IdeaIconNode
import com.jetbrains.rider.model.refactorings.RdListViewModelElementWithChildren
import com.jetbrains.rider.model.refactorings.RdMoveUpDownViewModel
import com.jetbrains.rider.model.refactorings.RdReadOnlyTextViewModel
import com.jetbrains.rider.model.refactorings.RdSelectionCollection
import com.jetbrains.rider.model.refactorings.RdSignalViewModel
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openProjectOn
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.ActionsModel
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent

class RefactoringModelHostTest {
    /**
     * Disposes the application after each test, so the next boot starts fresh.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** Boots the host and runs [test] with the refactoring host of a project on a wire whose front end runs on the program's scheduler, and the backend's refactoring model. */
    private fun onRefactoringWire(test: (RefactoringModelHost, RefactoringInteractionModel) -> Unit) {
        TestApplication.boot()
        // use closes the wire once the test returns or throws, so each test's protocols end with
        // it.
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            test(openProjectOn(wire, boot = false).getComponent(RefactoringModelHost::class.java), RefactoringInteractionModel.create(wire.lifetime, wire.back))
        }
    }

    @Test
    fun renamePageShowsTheBackendsNameAndOptionsAndSendsTheEditedName() = onRefactoringWire { host, backend ->
        val page = RenameInitialPage(listOf("OrdersService", "OrderService"), true, DynamicSearchType.Structural, emptyList(), "Rename", "Rename class 'OrdersService'")
        page.newName.set("OrdersService")
        // The three options below are expected to appear in order as the "Search in comments and
        // string literals", "Rename file" and "Find structural usages" boxes, giving false, true,
        // false.
        page.searchText.set(false)
        page.renameFile.set(true)
        page.findStructuralUsages.set(false)
        val form = WizardForm()
        backend.currentRefactoring.set(RefactoringInteraction("Rename").also { it.wizardForm.set(form) })
        // the page comes in a later message than the wizard, which is already shown
        waitFor("the wizard") { onUiThread { host.currentDialog?.isShowing == true } }
        form.page.set(page)

        // Polls off the UI thread until the host has built a RenamePage for the incoming page.
        waitFor("the rename page") { host.currentDialog?.page is RenamePage }
        val window = host.currentDialog!!.window
        // After the page arrives, the window is expected to grow to at least its preferred size;
        // waiting keeps the checks below off a window that is only partly laid out.
        waitFor("the wizard to fit its page") { onUiThread { window.width >= window.preferredSize.width && window.height >= window.preferredSize.height } }
        // invokeAndWait runs all the reads and the text edit on the event dispatch thread and
        // blocks until they finish.
        SwingUtilities.invokeAndWait {
            val view = host.currentDialog!!.page!!.component
            val checkBoxes = listOf("Search in comments and string literals", "Rename file", "Find structural usages").map { text -> find<JCheckBox>(view) { it.text == text }?.isSelected }
            assertEquals(checkBoxes, listOf(false, true, false))
            // With DynamicSearchType.Structural the page must not offer a dynamic usages box.
            assertEquals(find<JCheckBox>(view) { it.text == "Find dynamic usages" }, null)
            val name = find<JComboBox<*>>(view)!!
            assertEquals((0 until name.itemCount).map { name.getItemAt(it) }, listOf("OrdersService", "OrderService"))
            (name.editor.editorComponent as JTextComponent).text = "CustomerService"
        }
        // Only the combo's editor text is changed, with no commit, so the typed name alone must
        // reach newName on the backend.
        waitFor("the new name on the backend") { page.newName.valueOrNull == "CustomerService" }
    }

    @Test
    fun extractMethodPageOffersPrivateOnlyWhileTheBackendEnablesItAndSendsTheUsersChoice() = onRefactoringWire { host, backend ->
        val page = ExtractMethodOptionsModel(true, true, listOf("void"), true, true, true, "Extract Method", "Extract method from the selection")
        // Every property is set before the page is sent; the list mixes value types, so each
        // property is cast to IOptProperty<Any>.
        @Suppress("UNCHECKED_CAST")
        for ((property, value) in listOf(page.newName to "Extracted", page.returnValueIndex to 0, page.makeStatic to false, page.makeVirtual to false,
                page.parameters to ExtractMethodParameterListModel(emptyList()), page.accessRights to ExtractMethodVisibility.Protected,
                page.canMakeVirtual to false, page.enablePrivate to false, page.previewText to "protected void Extracted()"))
            (property as IOptProperty<Any>).set(value)
        val form = WizardForm()
        backend.currentRefactoring.set(RefactoringInteraction("Extract Method").also { it.wizardForm.set(form) })
        waitFor("the wizard") { onUiThread { host.currentDialog?.isShowing == true } }
        form.page.set(page)

        // Polls until the host has built an ExtractMethodOptionsPage.
        waitFor("the extract method page") { host.currentDialog?.page is ExtractMethodOptionsPage }
        // the wizard packed on the page keeps the page's least size, so its table and preview are not squeezed
        val shown = onUiThread { host.currentDialog!!.page!!.component }
        waitFor("the page laid out at its least size") { onUiThread { shown.width >= shown.minimumSize.width && shown.height >= shown.minimumSize.height } }
        // The combo box is reached through the label's labelFor, so this relies on that exact
        // label text, trailing space included.
        val rights = onUiThread { find<JLabel>(host.currentDialog!!.page!!.component) { it.text == "Access rights: " }!!.labelFor as JComboBox<*> }
        // Each call reads the items and the current selection afresh on the UI thread and returns
        // them as a pair.
        val offered = { onUiThread { (0 until rights.itemCount).map { rights.getItemAt(it) } to rights.selectedItem } }
        // While enablePrivate is false, Private is left out, and the selection follows
        // accessRights, which is Protected.
        assertEquals(offered(), listOf("Public", "Internal", "Protected") to "Protected")
        // the backend enables Private: it is offered, and the user's choice of it reaches the backend
        @Suppress("UNCHECKED_CAST") (page.enablePrivate as IOptProperty<Boolean>).set(true)
        // Private is appended last, and the selection stays on Protected.
        waitFor("Private offered") { offered() == listOf("Public", "Internal", "Protected", "Private") to "Protected" }
        // Setting the selection on the UI thread fires the combo's listeners, as a user's pick
        // would.
        onUiThread { rights.selectedItem = "Private" }
        waitFor("the chosen access rights on the backend") { page.accessRights.valueOrNull == ExtractMethodVisibility.Private }
    }

    @Test
    fun constructorToFactoryPageOffersTheBackendsClassNamesForTheClass() = onRefactoringWire { host, backend ->
        fun completions(vararg names: String) = RefactoringCompletionList(names.map { RefactoringCompletionItem(it, null, it) })
        // The text is set to the same value as the model's default.
        val method = RdEditableTextViewModel("Factory method name", "Create").apply { text.set("Create") }
        val type = RdEditableTextViewModel("Class", "App.Orders").apply { text.set("App.Orders") }
        // Completion lists are set before the page is sent; the cast is needed because
        // completionList is not exposed with a setter.
        @Suppress("UNCHECKED_CAST") (method.completionList as IOptProperty<RefactoringCompletionList>).set(completions("Create", "CreateOrders"))
        @Suppress("UNCHECKED_CAST") (type.completionList as IOptProperty<RefactoringCompletionList>).set(completions("App.Orders", "App.Services.Orders"))
        val form = WizardForm()
        backend.currentRefactoring.set(RefactoringInteraction("Replace Constructor with Factory Method").also { it.wizardForm.set(form) })
        waitFor("the wizard") { onUiThread { host.currentDialog?.isShowing == true } }
        // The page is sent only after the wizard shows, with the method-name and class text
        // models.
        form.page.set(RdConstructorToFactoryViewModel(method, type, "Replace Constructor with Factory Method", "Replace the constructor of 'Orders'"))

        waitFor("the constructor to factory page") { host.currentDialog?.page is ConstructorToFactoryPage }
        // The class field is reached through its label's labelFor and cast to the suggestions
        // field type.
        val classField = onUiThread { find<JLabel>(host.currentDialog!!.page!!.component) { it.text == "In class (fully qualified type name):" }!!.labelFor as ReactiveNameSuggestionsField }
        // Reads the items of the combo box inside the class field, on the UI thread.
        val offered = { onUiThread { find<JComboBox<*>>(classField)!!.let { box -> (0 until box.itemCount).map { box.getItemAt(it) } } } }
        // The class field must list the class model's completions, not the method name's "Create"
        // and "CreateOrders".
        waitFor("the class names offered for the class") { offered() == listOf("App.Orders", "App.Services.Orders") }
    }

    @Test(timeOut = 60_000)
    fun pullUpPageShowsEachMembersNestedOnesUnderItAndItsHeadersAndSendsTheNestedMemberTheUserTicks() = onRefactoringWire { host, backend ->
        val icon = IdeaIconNode(javaClass.getResource("/resharper/ProjectModel/Project.png")!!.toString())
        // Every element starts unticked, so any tick seen later came from the user.
        fun element(text: String, children: List<RdListViewModelElementWithChildren> = emptyList()) =
            RdListViewModelElementWithChildren(children, RdReadOnlyTextViewModel(text), icon).also { it.included.set(false) }
        // Kept so its included value can be checked after the click.
        val setter = element("set")
        // Flattened, the members list's rows are Save(), Name, get, set, so the setter is row 3;
        // the destinations list's rows are ServiceBase and IService.
        val page = RdMoveUpDownViewModel(RdSelectionCollection("Destination", listOf(element("ServiceBase", listOf(element("IService")))), false, true),
            RdSelectionCollection("Members of 'OrderService'", listOf(element("Save()"), element("Name", listOf(element("get"), setter))), false, true),
            RdSignalViewModel("Select Public"), RdSignalViewModel("Select Dependent"), "Pull Members Up", "Pull members of 'OrderService' up")
        // Becomes the members list's third column header.
        @Suppress("UNCHECKED_CAST") (page.secondColumnName as IOptProperty<String>).set("Make abstract")
        val form = WizardForm()
        backend.currentRefactoring.set(RefactoringInteraction("Pull Members Up").also { it.wizardForm.set(form) })
        waitFor("the wizard") { onUiThread { host.currentDialog?.isShowing == true } }
        form.page.set(page)

        waitFor("the pull up page") { host.currentDialog?.page is PullUpPage }
        // The members list is the RefactoringsList inside the DependentMembersList; the first
        // RefactoringsList found in the page is taken as the destinations list.
        val (destinations, members) = onUiThread { host.currentDialog!!.page!!.component.let { find<RefactoringsList>(it)!! to find<RefactoringsList>(find<DependentMembersList>(it))!! } }
        // A non-zero height means the cell rectangles are real before any click.
        waitFor("the members' list shown") { onUiThread { members.isShowing && members.height > 0 } }
        // each list's header shows its collection's description and, for the members, the second column's name
        assertEquals(onUiThread { listOf(destinations, members).map { list -> list.tableHeader?.isShowing to (0 until list.columnCount).map { list.columnModel.getColumn(it).headerValue } } },
            listOf(true to listOf("", "Destination"), true to listOf("", "Members of 'OrderService'", "Make abstract")))
        // each row as drawn: its element's text, indented under the element it is nested in, and its tick
        val shown = { list: RefactoringsList -> onUiThread { (0 until list.rowCount).map { row ->
            val tree = list.prepareRenderer(list.getCellRenderer(row, 1), row, 1) as JTree
            // pathCount minus 2 sets the indent, for example ServiceBase's path has 2 nodes and
            // gets no indent, while IService's has 3 and gets two spaces.
            val path = tree.getPathForRow(row)
            "  ".repeat(path.pathCount - 2) + (tree.cellRenderer.getTreeCellRendererComponent(tree, path.lastPathComponent, false, true, true, row, false) as JLabel).text to list.getValueAt(row, 0) } } }
        assertEquals(shown(destinations), listOf("ServiceBase" to false, "  IService" to false))
        assertEquals(shown(members), listOf("Save()" to false, "Name" to false, "  get" to false, "  set" to false))
        // the user ticks the property's setter: the tick reaches the backend
        val box = onUiThread { members.getCellRect(3, 0, false) }
        clickAt(members, box.centerX.toInt(), box.centerY.toInt())
        // setter is the backend's element, so this passes only after the tick has crossed the
        // wire.
        waitFor("the ticked setter on the backend") { setter.included.valueOrNull == true }
        // The redrawn row shows the tick once the round trip is done.
        assertEquals(shown(members), listOf("Save()" to false, "Name" to false, "  get" to false, "  set" to true))
    }

    @Test(timeOut = 60_000)
    fun renameInTheRefactorMenuGoesThroughTheRenameHandlerToTheBackendWhoseRenamePageShows() = withEditorSolution { solution ->
        val actions = ActionsModel.create(solution.wire.lifetime, solution.wire.back)
        val backend = RefactoringInteractionModel.create(solution.wire.lifetime, solution.wire.back)
        // the backend's rename of what is at the caret opens its rename page
        actions.execute.advise(solution.wire.lifetime) { request ->
            if (request?.reSharperId != "Rename") return@advise
            // Only Rename requests are answered; the page is put on its form before the
            // interaction is set, so both go out together.
            val page = RenameInitialPage(listOf("A"), false, DynamicSearchType.Structural, emptyList(), "Rename", "Rename class 'A'")
            page.newName.set("A")
            backend.currentRefactoring.set(RefactoringInteraction("Rename").also { it.wizardForm.set(WizardForm().also { form -> form.page.set(page) }) })
            // Marks the action request as handled.
            request.result.set(true)
        }
        val host = solution.project.getComponent(RefactoringModelHost::class.java)!!
        // Cast to EditorImpl so its data context can build the action event.
        val editor = solution.open("A.cs", "class A {}") as EditorImpl

        val rename = ActionManager.getInstance().getAction("RenameElement")
        // The rename action must be a child of all three menus; the menu's id is the failure
        // message.
        for (menu in listOf("RefactoringMenu", "SolutionExplorerPopupMenu", "EditorPopupMenu"))
            assertTrue(rename in (ActionManager.getInstance().getAction(menu) as ActionGroup).getChildren(null), menu)
        onUiThread {
            // The event is built from the editor's data context, as if the action were invoked
            // from the main menu.
            val event = AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, null, editor.dataContext)
            rename.update(event)
            // update must enable the action before it is performed.
            assertTrue(event.presentation.isEnabled)
            rename.actionPerformed(event)
        }
        // The rename page only appears once the action has gone through the handler to the backend
        // and the backend's answer has come back.
        waitFor("the backend's rename page") { host.currentDialog?.page is RenamePage }
    }
}
