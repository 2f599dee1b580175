package com.jetbrains.rider.gotoType

import com.intellij.idea.TestApplication
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.model.*
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.reactive.ISignal
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

class GotoSymbolTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    private fun item(shortName: String, text: String) = SearchItemData(shortName, ModelRichText(listOf(ModelRichString(text))), "", null, 1)

    @Test(timeOut = 60_000)
    fun aTypedPatternGetsTheNamesAndItemsTheBackendAnswers() {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            val (_, back) = wire.wireSolution(project)
            val asked = ArrayList<Pair<GotoKind, String>>()
            back.solutions[1]!!.gotoModel.searchPopups.view(wire.lifetime) { lifetime, kind, popup ->
                popup.input.advise(lifetime) { input ->
                    asked.add(kind to input.text)
                    @Suppress("UNCHECKED_CAST")
                    (popup.getItemsTask as ISignal<GotoResultList>).fire(GotoResultList(input.text, input.scope,
                        listOf(item("Foo", "A.Foo"), item("Foo", "B.Foo"), item("FooBar", "A.FooBar"))))
                }
            }

            val contributor = ChooseByNameContributor.SYMBOL_EP_NAME.extensionList.filterIsInstance<ReSharperGotoSymbolContributor>().single()
            val popup = ChooseByNamePopup()
            project.putUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY, popup)
            project.putUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN, "Foo")
            assertEquals(contributor.getNames(project, false).sorted(), listOf("Foo", "FooBar"))
            assertEquals(asked, listOf(GotoKind.GotoSymbol to "Foo"))
            assertEquals(contributor.getItemsByName("Foo", "Foo", project, false).map { (it as ReSharperNavigationItem).name }.sorted(), listOf("A.Foo", "B.Foo"))
            Disposer.dispose(popup)
        }
    }
}
