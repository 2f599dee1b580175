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
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.model.*
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.reactive.ISignal
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.Assert.assertNull
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Component
import java.awt.Container
import java.awt.event.KeyEvent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.SwingUtilities

class GotoSymbolTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    private fun item(shortName: String, text: String) = SearchItemData(shortName, ModelRichText(listOf(ModelRichString(text))), "Lib", null, 1)

    /** Runs [test] on a project whose backend side calls [answer] with each goto input of a popup and that popup's answer signal. */
    private fun withBackend(answer: (GotoKind, GotoInput, ISignal<GotoResultList>) -> Unit, executed: MutableList<SearchItemData> = ArrayList(), test: (Project, ChooseByNamePopup) -> Unit) {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            val (_, back) = wire.wireSolution(project)
            back.solutions[1]!!.gotoModel.searchPopups.view(wire.lifetime) { lifetime, kind, popup ->
                @Suppress("UNCHECKED_CAST")
                popup.input.advise(lifetime) { input -> answer(kind, input, popup.getItemsTask as ISignal<GotoResultList>) }
                popup.itemExecutedSignal.advise(lifetime) { executed.add(it) }
            }
            val popup = ChooseByNamePopup()
            try { test(project, popup) } finally { Disposer.dispose(popup) }
        }
    }

    @Test(timeOut = 60_000)
    fun aTypedPatternGetsTheNamesAndItemsTheBackendAnswers() {
        val asked = ArrayList<Pair<GotoKind, String>>()
        withBackend({ kind, input, answers ->
            asked.add(kind to input.text)
            answers.fire(GotoResultList(input.text, input.scope, listOf(item("Foo", "A.Foo"), item("Foo", "B.Foo"), item("FooBar", "A.FooBar"))))
        }) { project, popup ->
            val contributor = ChooseByNameContributor.SYMBOL_EP_NAME.extensionList.filterIsInstance<ReSharperGotoSymbolContributor>().single()
            project.putUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY, popup)
            project.putUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN, "Foo")
            assertEquals(contributor.getNames(project, false).sorted(), listOf("Foo", "FooBar"))
            assertEquals(asked, listOf(GotoKind.GotoSymbol to "Foo"))
            val items = contributor.getItemsByName("Foo", "Foo", project, false)
            assertEquals(items.map { (it as ReSharperNavigationItem).name }.sorted(), listOf("A.Foo", "B.Foo"))

            // Search Everywhere shows the backend's items through the registered classifier and leaves other values to others
            val classifier = SearchEverywhereClassifier.EP_NAME.extensionList.filterIsInstance<RiderSearchEverywhereClassifier>().single()
            fun texts(c: Component?): List<String> = if (c is JLabel) listOf(c.text) else (c as Container).components.flatMap { texts(it) }
            assertEquals(texts(classifier.getListCellRendererComponent(JList<Any>(), items[0], 0, false, false)), listOf(items[0].name, "", " Lib"))
            assertNull(classifier.getListCellRendererComponent(JList<Any>(), "Foo", 0, false, false))
        }
    }

    @Test(timeOut = 60_000)
    fun goToSymbolInTheNavigateMenuListsTheBackendsItemsForTheTypedTextAndOpensTheChosenOne() {
        val executed = ArrayList<SearchItemData>()
        withBackend({ _, input, answers ->
            answers.fire(GotoResultList(input.text, input.scope, listOf(item("Foo", "A.Foo"), item("FooBar", "A.FooBar"))))
        }, executed) { project, _ ->
            val action = ActionManager.getInstance().getAction("GotoSymbol")
            assertTrue(action in (ActionManager.getInstance().getAction("NavigateMenu") as ActionGroup).getChildren(null)
                .flatMap { (it as? ActionGroup)?.getChildren(null)?.toList() ?: listOf(it) })
            SwingUtilities.invokeAndWait { action.actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, null, SimpleDataContext.getProjectContext(project))) }
            val popup = project.getUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY)!!
            assertTrue(popup.window.isShowing)
            SwingUtilities.invokeAndWait { popup.panel.preferredFocusedComponent.text = "foo" }
            fun shown(): List<String> {
                var names = listOf<String>()
                SwingUtilities.invokeAndWait { names = find<JList<*>>(popup.window)!!.let { list -> (0 until list.model.size).map { (list.model.getElementAt(it) as ReSharperNavigationItem).name } } }
                return names
            }
            waitFor("the backend's items") { shown() == listOf("A.Foo", "A.FooBar") }
            SwingUtilities.invokeAndWait {
                val field = popup.panel.preferredFocusedComponent
                field.dispatchEvent(KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'))
            }
            waitFor("the chosen item on the backend") { executed.map { it.shortName } == listOf("Foo") }
            waitFor("the popup to close") { !popup.window.isShowing && project.getUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY) == null }
        }
    }

    @Test(timeOut = 60_000)
    fun answersForAnotherTextOrScopeAreDropped() = withBackend({ _, input, answers ->
        answers.fire(GotoResultList(input.text.dropLast(1), input.scope, listOf(item("Fo", "A.Fo"))))
        answers.fire(GotoResultList(input.text, !input.scope, listOf(item("Foo", "Lib.Foo"))))
        answers.fire(GotoResultList(input.text, input.scope, listOf(item("Foo", "A.Foo"))))
    }) { project, popup ->
        val host = project.getComponent(GotoHost::class.java)!!
        val session = host.getSessionForPopup(popup)
        val ready = ArrayList<List<String>>()
        SwingUtilities.invokeAndWait { session.getItemsAsync(host.componentLifetime, "Foo", GotoKind.GotoSymbol, false) { ready.add(it.toList()) } }
        waitFor("the answer") { ready.isNotEmpty() }
        assertEquals(ready, listOf(listOf("Foo")))
        assertEquals(session.getItemByShortName(GotoKind.GotoSymbol, "Foo").map { it.displayText.parts.single().text }, listOf("A.Foo"))
    }
}
