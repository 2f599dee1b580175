/*
 * Checks goto navigation, where the backend answers each pattern typed in a goto popup.
 * `withBackend` wires a solution whose backend replies through a supplied answer function, records
 * items the frontend executes, and publishes project model items; each test then drives the symbol
 * contributor, the Navigate menu actions or the goto session directly. It also checks that answers
 * for stale text or scope are dropped and how the Search Everywhere classifier renders backend
 * items.
 */
package com.jetbrains.rider.gotoType

import com.intellij.idea.TestApplication
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.jetbrains.rider.settings.find
import com.intellij.ide.actions.SearchEverywhereClassifier
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.ISignal
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.Assert.assertNull
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Component
import java.awt.Container
import java.awt.event.KeyEvent
import java.io.File
import java.nio.file.Files
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.SwingUtilities

class GotoSymbolTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    /**
     * The item's display text is a single rich string holding `text`; the other fields are the
     * same for every item.
     */
    private fun item(shortName: String, text: String) = SearchItemData(shortName, ModelRichText(listOf(ModelRichString(text))), "Lib", null, 1)

    /** Runs [test] on a project whose backend side calls [answer] with each goto input of a popup and that popup's answer signal, and publishes [items] of its project model. */
    private fun withBackend(answer: (GotoKind, GotoInput, ISignal<GotoResultList>) -> Unit, executed: MutableList<SearchItemData> = ArrayList(),
                            items: Map<Int, RdProjectModelItem> = emptyMap(), test: (Project, ChooseByNamePopup) -> Unit) {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val (project, solution) = wire.openSolution(boot = false)
            // For every popup the frontend creates, answers each input with the given function and
            // records each item the frontend reports as executed, all for the popup's lifetime.
            solution.gotoModel.searchPopups.view(wire.lifetime) { lifetime, kind, popup ->
                @Suppress("UNCHECKED_CAST")
                popup.input.advise(lifetime) { input -> answer(kind, input, popup.getItemsTask as ISignal<GotoResultList>) }
                popup.itemExecutedSignal.advise(lifetime) { executed.add(it) }
            }
            @Suppress("UNCHECKED_CAST")
            (solution.projectModelView.items as IMutableViewableMap<Int, RdProjectModelItem>).putAll(items)
            val popup = ChooseByNamePopup()
            // The popup is disposed even when the test fails.
            try { test(project, popup) } finally { Disposer.dispose(popup) }
        }
    }

    @Test(timeOut = 60_000)
    fun aTypedPatternGetsTheNamesAndItemsTheBackendAnswers() {
        val asked = ArrayList<Pair<GotoKind, String>>()
        withBackend({ kind, input, answers ->
            asked.add(kind to input.text)
            // Three answers, two of them with the short name "Foo".
            answers.fire(GotoResultList(input.text, input.scope, listOf(item("Foo", "A.Foo"), item("Foo", "B.Foo"), item("FooBar", "A.FooBar"))))
        }) { project, popup ->
            val contributor = ChooseByNameContributor.SYMBOL_EP_NAME.extensionList.filterIsInstance<ReSharperGotoSymbolContributor>().single()
            // The contributor reads the popup and the current pattern from the project's user
            // data, so both are set before asking.
            project.putUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY, popup)
            project.putUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN, "Foo")
            // The names come out distinct: two "Foo" items give one "Foo".
            assertEquals(contributor.getNames(project, false).sorted(), listOf("Foo", "FooBar"))
            // Asking for names sent exactly one input to the backend, of kind symbol with the
            // pattern as text.
            assertEquals(asked, listOf(GotoKind.GotoSymbol to "Foo"))
            // Only the items whose short name is exactly "Foo" come back, so "A.FooBar" is left
            // out.
            val items = contributor.getItemsByName("Foo", "Foo", project, false)
            assertEquals(items.map { (it as ReSharperNavigationItem).name }.sorted(), listOf("A.Foo", "B.Foo"))

            // Search Everywhere shows the backend's items through the registered classifier and leaves other values to others
            val classifier = SearchEverywhereClassifier.EP_NAME.extensionList.filterIsInstance<RiderSearchEverywhereClassifier>().single()
            // Collects the texts of all labels in a component tree, depth first.
            fun texts(c: Component?): List<String> = if (c is JLabel) listOf(c.text) else (c as Container).components.flatMap { texts(it) }
            // The rendered item shows its name, an empty label and " Lib".
            assertEquals(texts(classifier.getListCellRendererComponent(JList<Any>(), items[0], 0, false, false)), listOf(items[0].name, "", " Lib"))
            // A plain string is not a backend item, so the classifier returns no component for it.
            assertNull(classifier.getListCellRendererComponent(JList<Any>(), "Foo", 0, false, false))
        }
    }

    @Test(timeOut = 60_000)
    fun goToSymbolInTheNavigateMenuListsTheBackendsItemsForTheTypedTextAndOpensTheChosenOne() {
        val executed = ArrayList<SearchItemData>()
        withBackend({ _, input, answers ->
            answers.fire(GotoResultList(input.text, input.scope, listOf(item("Foo", "A.Foo"), item("FooBar", "A.FooBar"))))
        }, executed) { project, _ ->
            navigate(project, "GotoSymbol", "foo", listOf("A.Foo", "A.FooBar"))
            // Enter opened the first item, which reaches the backend as an executed item with
            // short name "Foo".
            waitFor("the chosen item on the backend") { executed.map { it.shortName } == listOf("Foo") }
            // the menu offers the goto kinds that have a contributor: File and Symbol, no Class
            val items = navigateMenu().map { it.templateText }
            assertTrue("File..." in items && "Symbol..." in items && "Class..." !in items, items.toString())
        }
    }

    /** The Navigate menu's actions, its groups' actions in their place. */
    private fun navigateMenu() = (ActionManager.getInstance().getAction("NavigateMenu") as ActionGroup).getChildren(null)
        .flatMap { (it as? ActionGroup)?.getChildren(null)?.toList() ?: listOf(it) }

    /** Picks [actionId] in the Navigate menu, types [text], waits for the popup to list [shown] and presses Enter on the first. */
    private fun navigate(project: Project, actionId: String, text: String, shown: List<String>) {
        val action = ActionManager.getInstance().getAction(actionId)
        // The action must be reachable from the Navigate menu, not only by its id.
        assertTrue(action in navigateMenu())
        // Runs on the UI thread with a main-menu event carrying only the project.
        SwingUtilities.invokeAndWait { action.actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, null, SimpleDataContext.getProjectContext(project))) }
        // The action leaves its popup in the project's user data.
        val popup = project.getUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY)!!
        assertTrue(popup.window.isShowing)
        SwingUtilities.invokeAndWait { popup.panel.preferredFocusedComponent.text = text }
        fun shown(): List<String> {
            var names = listOf<String>()
            // Reads the names of all elements in the popup's list on the UI thread.
            SwingUtilities.invokeAndWait { names = find<JList<*>>(popup.window)!!.let { list -> (0 until list.model.size).map { (list.model.getElementAt(it) as NavigationItem).name!! } } }
            return names
        }
        // Polls because each typed text is answered asynchronously.
        waitFor("the items $shown") { shown() == shown }
        SwingUtilities.invokeAndWait {
            val field = popup.panel.preferredFocusedComponent
            // A key press of Enter on the text field, which chooses the first listed item.
            field.dispatchEvent(KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'))
        }
        // Closing shows both in the window and in the cleared user-data key.
        waitFor("the popup to close") { !popup.window.isShowing && project.getUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY) == null }
    }

    @Test(timeOut = 60_000)
    fun goToFileInTheNavigateMenuListsAFileOfTheSolutionOutsideTheProjectFolderAndOpensIt() {
        val folder = Files.createTempDirectory("sln").toFile()
        // The source file lives in a fresh temporary folder, under App/.
        val program = File(folder, "App/Program.cs").apply { parentFile.mkdirs(); writeText("class Program {}") }
        // Item 5 is a project under the solution and item 6 a file under project 5, pointing at
        // Program.cs.
        val items = mapOf(
            ProjectModelViewHost.SOLUTION_ID to RdProjectModelItem(null, RdSolutionDescriptor(RdSolutionState.Ready, 1, "App", RdCustomLocation(File(folder, "App.sln").apply { writeText("") }.path))),
            5 to RdProjectModelItem(ProjectModelViewHost.SOLUTION_ID, RdProjectDescriptor(RdProjectState.Ready, null, false, false, false, false, null, "App", RdCustomLocation(File(folder, "App/App.csproj").path))),
            6 to RdProjectModelItem(5, RdProjectFileDescriptor(false, null, null, null, "Program.cs", RdCustomLocation(program.path))))
        // The symbol backend answers nothing, so whatever the popup lists comes from the file
        // items.
        withBackend({ _, input, answers -> answers.fire(GotoResultList(input.text, input.scope, emptyList())) }, items = items) { project, _ ->
            waitFor("the file's node") { ProjectModelViewHost.getInstance(project).getItemById(6) != null }
            // "progr" matches "Program.cs".
            navigate(project, "GotoFile", "progr", listOf("Program.cs"))
            waitFor("the file opened") { FileEditorManager.getInstance(project).openFiles.any { File(it.path) == program } }
        }
    }

    @Test(timeOut = 60_000)
    fun answersForAnotherTextOrScopeAreDropped() = withBackend({ _, input, answers ->
        answers.fire(GotoResultList(input.text.dropLast(1), input.scope, listOf(item("Fo", "A.Fo"))))
        // An answer for the right text but the opposite scope.
        answers.fire(GotoResultList(input.text, !input.scope, listOf(item("Foo", "Lib.Foo"))))
        // Only this answer matches both text and scope.
        answers.fire(GotoResultList(input.text, input.scope, listOf(item("Foo", "A.Foo"))))
    }) { project, popup ->
        val host = project.getComponent(GotoHost::class.java)!!
        val session = host.getSessionForPopup(popup)
        val ready = ArrayList<List<String>>()
        // Asks on the UI thread for symbols matching "Foo" with scope false; each callback records
        // the short names it was given.
        SwingUtilities.invokeAndWait { session.getItemsAsync(host.componentLifetime, "Foo", GotoKind.GotoSymbol, false) { ready.add(it.toList()) } }
        waitFor("the answer") { ready.isNotEmpty() }
        // Exactly one callback, holding only the matching answer's "Foo"; the answer for "Fo" did
        // not reach it.
        assertEquals(ready, listOf(listOf("Foo")))
        // The item kept under "Foo" is "A.Foo", not "Lib.Foo" from the other-scope answer.
        assertEquals(session.getItemByShortName(GotoKind.GotoSymbol, "Foo").map { it.displayText.parts.single().text }, listOf("A.Foo"))
    }
}
