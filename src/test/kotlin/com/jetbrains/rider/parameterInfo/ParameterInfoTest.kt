package com.jetbrains.rider.parameterInfo

import com.intellij.idea.TestApplication
import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension
import com.intellij.lang.parameterInfo.CreateParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoHandler
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.rider.model.ParameterInfoContext
import com.jetbrains.rider.model.ParameterInfoModel
import com.jetbrains.rider.model.SignatureItem
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.*
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.lang.reflect.Proxy
import java.nio.file.Files
import javax.swing.SwingUtilities

class ParameterInfoTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    /** The host's hint contexts, answering from [answers] and recording the setters' arguments. */
    private inline fun <reified T> context(answers: Map<String, Any?>, calls: MutableMap<String, MutableList<Any?>>): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
            if (m.name in answers) answers[m.name] else { calls.getOrPut(m.name) { mutableListOf() }.add(args?.toList()); null }
        } as T

    @Test
    fun theHintShowsTheBackendSignaturesAndMarksTheMatchedOne() {
        TestApplication.boot()
        val project = TestApplication.openProject(Files.createTempDirectory("proj").toFile())
        val csharp = Language.findLanguageByID("C#") ?: object : Language("C#") {}
        @Suppress("UNCHECKED_CAST")
        val handler = LanguageExtension<ParameterInfoHandler<RiderFakeParameterOwner, SignatureItem>>("com.intellij.codeInsight.parameterInfo").forKey(csharp).single()

        val items = listOf(SignatureItem("Foo(int a)", false, listOf(4), listOf(9)), SignatureItem("Foo(string s, int b)", false, listOf(4, 14), listOf(12, 19)))
        val mediator = project.getComponent(RideParameterInfoHost::class.java).open(Lifetime.eternal, ParameterInfoModel(items, ParameterInfoContext()), TextRange(3, 11))
        mediator.currentParamIndex = 1
        mediator.matchedSignature = 1
        mediator.disabledSignatures += 0

        var editor: com.intellij.openapi.editor.Editor? = null
        SwingUtilities.invokeAndWait { editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument("Foo(\"x\", 1);")) }
        val file = context<PsiFile>(emptyMap(), mutableMapOf())
        val base = mapOf("getProject" to project, "getFile" to file, "getEditor" to editor, "getParameterListStart" to 3)

        val created = mutableMapOf<String, MutableList<Any?>>()
        val owner = handler.findElementForParameterInfo(context<CreateParameterInfoContext>(base, created))!!
        assertEquals((created["setItemsToShow"]!!.single() as List<*>).single() as Array<*>, items.toTypedArray())
        assertEquals(owner.text, "(\"x\", 1)")

        val updated = mutableMapOf<String, MutableList<Any?>>()
        handler.updateParameterInfo(owner, context<UpdateParameterInfoContext>(base + ("getObjectsToView" to items.toTypedArray<Any>()), updated))
        assertEquals(updated["setCurrentParameter"], listOf(listOf(1)))
        assertEquals(updated["setUIComponentEnabled"], listOf(listOf(0, false), listOf(1, true)))
        assertEquals(updated["setHighlightedParameter"], listOf(listOf(items[1])))

        assertNull(handler.findElementForParameterInfo(context<CreateParameterInfoContext>(base + ("getParameterListStart" to 7), mutableMapOf())))
    }
}
