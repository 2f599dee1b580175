package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.idea.TestApplication
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.CompleteData
import com.jetbrains.rider.model.CompletionItem
import com.jetbrains.rider.model.CompletionSessionModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.util.reactive.Property
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.nio.file.Files
import javax.swing.SwingUtilities

class ReSharperLookupItemTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun choosingABackendItemAsksTheBackendToComplete() = WiredProtocols().use { wire ->
        TestApplication.boot()
        val project = TestApplication.openProject(Files.createTempDirectory("completion").toFile())
        project.putUserData(ProtocolKeys.protocolHostKey, object : IProtocolHost {
            override val id = "test"
            override val lifetime = wire.lifetime
            override val protocol = wire.front
            override val project = Property<Project?>(project)
            override val components = ArrayList<ProtocolComponent>()
        })
        fun session(protocol: com.jetbrains.rider.framework.IProtocol) = CompletionSessionModel().apply {
            identify(protocol.identity, RdId.Null.mix("CompletionSession"))
            bind(wire.lifetime, protocol, "CompletionSession")
        }
        val front = session(wire.front)
        val back = session(wire.back)
        var completed = 0
        @Suppress("UNCHECKED_CAST")
        (back.complete as RdCall<CompleteData?, Boolean>).set { _ -> completed++; true }

        val item = ReSharperLookupItem(CompletionItem(7, 1), front.complete, project, project.getComponent(IconHost::class.java), Logger.getInstance("test"), wire.lifetime)
        assertTrue(item.shouldRequestUpdate(), "a new item asks the backend for its presentation")
        assertFalse(item.shouldRequestUpdate(), "but only once")
        item.displayName = "Console"
        item.typeName = "class"

        var text = ""
        SwingUtilities.invokeAndWait {
            val editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(""))
            val lookup = LookupImpl(project, editor, listOf<LookupElement>(item))
            lookup.finishLookup('\n', item)
            text = editor.document.text
        }
        assertEquals(text, "Console")
        waitFor("the backend's completion") { completed == 1 }
    }
}
