/*
 * Tests the C# parameter info support in two ways. The first opens a mediator on
 * RideParameterInfoHost with two signatures. It then calls the registered ParameterInfoHandler
 * directly, through dynamic-proxy contexts that answer fixed getters and record every other call.
 * The second opens an editor on a wired solution and lets the backend answer the
 * ParameterInfo.Show action by setting a model on the focused text control. It then checks the
 * HTML of the shown hint, including after the backend's context changes.
 */
package com.jetbrains.rider.parameterInfo

import com.intellij.codeInsight.hint.HintManager
import com.jetbrains.rider.settings.openProjectOnWire
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.ParameterInfoController
import com.intellij.ide.DataManager
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension
import com.intellij.lang.parameterInfo.CreateParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoHandler
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.ParameterInfoContext
import com.jetbrains.rider.model.ParameterInfoModel
import com.jetbrains.rider.model.SignatureItem
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.lang.reflect.Proxy
import java.nio.file.Files
import javax.swing.JLabel
import javax.swing.SwingUtilities

class ParameterInfoTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** The host's hint contexts, answering from [answers] and recording the setters' arguments. */
    private inline fun <reified T> context(answers: Map<String, Any?>, calls: MutableMap<String, MutableList<Any?>>): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
            if (m.name in answers) answers[m.name] else { calls.getOrPut(m.name) { mutableListOf() }.add(args?.toList()); null }
        } as T

    @Test
    fun theHintShowsTheBackendSignaturesAndMarksTheMatchedOne() {
        TestApplication.boot()
        val project = openProjectOnWire(Files.createTempDirectory("proj").toFile(), boot = false)
        // Falls back to a bare Language with ID C# when none is registered, so forKey gets a key
        // either way.
        val csharp = Language.findLanguageByID("C#") ?: object : Language("C#") {}
        // single fails unless exactly one parameter info handler is registered for the language.
        @Suppress("UNCHECKED_CAST")
        val handler = LanguageExtension<ParameterInfoHandler<RiderFakeParameterOwner, SignatureItem>>("com.intellij.codeInsight.parameterInfo").forKey(csharp).single()

        val items = listOf(SignatureItem("Foo(int a)", false, listOf(4), listOf(9)), SignatureItem("Foo(string s, int b)", false, listOf(4, 14), listOf(12, 19)))
        // The mediator covers offsets 3 to 11, which is where the owner is found later.
        val mediator = project.getComponent(RideParameterInfoHost::class.java).open(Lifetime.eternal, ParameterInfoModel(items, ParameterInfoContext(3, 11, 0, null, emptyList())), TextRange(3, 11))
        mediator.currentParamIndex = 1
        mediator.matchedSignature = 1
        // Signature 0 disabled, signature 1 matched, parameter 1 current: these values reappear in
        // the update calls below.
        mediator.disabledSignatures += 0

        var editor: com.intellij.openapi.editor.Editor? = null
        SwingUtilities.invokeAndWait { editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument("Foo(\"x\", 1);")) }
        val file = context<PsiFile>(emptyMap(), mutableMapOf())
        // Answers shared by both contexts; a list start of 3 matches the mediator's range start.
        val base = mapOf("getProject" to project, "getFile" to file, "getEditor" to editor, "getParameterListStart" to 3)

        val created = mutableMapOf<String, MutableList<Any?>>()
        val owner = handler.findElementForParameterInfo(context<CreateParameterInfoContext>(base, created))!!
        // Each recorded entry is the argument list of one call, so the single argument of the only
        // setItemsToShow call must equal the signatures.
        assertEquals((created["setItemsToShow"]!!.single() as List<*>).single() as Array<*>, items.toTypedArray())
        // The owner text is the document slice from 3 to 11 of Foo("x", 1);, which is ("x", 1).
        assertEquals(owner.text, "(\"x\", 1)")

        val updated = mutableMapOf<String, MutableList<Any?>>()
        handler.updateParameterInfo(owner, context<UpdateParameterInfoContext>(base + ("getObjectsToView" to items.toTypedArray<Any>()), updated))
        assertEquals(updated["setCurrentParameter"], listOf(listOf(1)))
        // Calls are recorded in order: signature 0 is disabled first, then signature 1 is enabled.
        assertEquals(updated["setUIComponentEnabled"], listOf(listOf(0, false), listOf(1, true)))
        assertEquals(updated["setHighlightedParameter"], listOf(listOf(items[1])))

        // A list start of 7 doesn't match the open range at 3, so no owner is found.
        assertNull(handler.findElementForParameterInfo(context<CreateParameterInfoContext>(base + ("getParameterListStart" to 7), mutableMapOf())))
    }

    @Test(timeOut = 60_000)
    fun theActionOnAnEditorShowsTheSignaturesTheBackendOpensAndFollowsItsContext() = withEditorSolution { solution ->
        val editors = solution.back.editors
        val items = listOf(SignatureItem("Foo(int a)", false, listOf(4), listOf(9)), SignatureItem("Foo(string s, int b)", false, listOf(4, 14), listOf(12, 19)))
        val model = ParameterInfoModel(items, ParameterInfoContext(3, 11, 0, 1, listOf(0)))
        // Backend side of the action: on ParameterInfo.Show it sets the model on the focused text
        // control and reports success.
        ActionsModel.create(solution.wire.lifetime, solution.wire.back).execute.advise(solution.wire.lifetime) { request ->
            if (request?.reSharperId == "ParameterInfo.Show") {
                editors.lastFocusedTextControlSession.value!!.textControl.parameterInfo.set(model)
                request.result.set(true)
            }
        }
        val editor = solution.show("A.cs", "Foo(\"x\", 1);") as EditorImpl
        waitFor("the focused text control on the backend") { editors.lastFocusedTextControlSession.value != null }
        // Runs the IDE's ParameterInfo action with the data context of the editor's content
        // component, and expects the backend to receive it as ParameterInfo.Show.
        onUiThread { ActionManager.getInstance().getAction("ParameterInfo").actionPerformed(AnActionEvent.createFromDataContext("EditorPopup", Presentation(), DataManager.getInstance().getDataContext(editor.contentComponent))) }

        // Returns the controller's text at offset 3 only while the current hint is showing that
        // same text, otherwise null.
        fun hint() = onUiThread { ParameterInfoController.findControllerAtOffset(editor, 3)?.text?.takeIf { text ->
            (HintManager.getInstance() as HintManagerImpl).currentHint?.component?.let { it.isShowing && (it as JLabel).text == text } == true } }
        waitFor("the hint") { hint() != null }
        // With context (3, 11, 0, 1, [0]), disabled signature 0 is greyed, matched signature 1 is
        // underlined, and current parameter 0 is bold in each.
        assertEquals(hint(), "<html><font color=gray>Foo(<b>int a</b>)</font><br><u>Foo(<b>string s</b>, int b)</u></html>")
        // Moving the current parameter to 1 on the backend moves the bold to int b.
        model.context.set(ParameterInfoContext(3, 11, 1, 1, listOf(0)))
        waitFor("the second parameter") { hint() == "<html><font color=gray>Foo(int a)</font><br><u>Foo(string s, <b>int b</b>)</u></html>" }
    }
}
