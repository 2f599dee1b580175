package com.jetbrains.rider.editors

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectLifecycleListener
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.settings.openProjectOn
import java.io.File
import java.nio.file.Files

/**
 * Opens a project on [wire] (made after the host is booted) whose solution is opened on the front end and put on the
 * project before its components are made, as the solution open processor does. [back] is the test's
 * backend view of that solution.
 */
class EditorTestSolution(val wire: WiredProtocols) {
    val folder: File = Files.createTempDirectory("sln").toFile()
    val back: Solution
    val project: Project

    init {
        val solution = Solution(RdOpenExistingSolution(File(folder, "App.sln").path, true))
        SolutionModel.create(wire.lifetime, wire.front).solutions[1] = solution
        val backModel = SolutionModel.create(wire.lifetime, wire.back)
        waitFor("the solution") { backModel.solutions[1] != null }
        back = backModel.solutions[1]!!
        val connection = ApplicationManager.getApplication().messageBus.connect()
        connection.subscribe(ProjectLifecycleListener.TOPIC, object : ProjectLifecycleListener {
            override fun beforeProjectLoaded(project: Project) = project.putUserData(SolutionHost.solutionKey, solution)
        })
        try {
            project = openProjectOn(wire, boot = false)
        } finally {
            connection.disconnect()
        }
    }

    /** Writes a file of the solution's folder and opens it in an editor as a user would. */
    fun open(name: String, text: String): Editor {
        val file = File(folder, name).apply { writeText(text) }
        return onUiThread {
            val virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!
            FileEditorManager.getInstance(project).openFile(virtualFile, true).filterIsInstance<TextEditor>().single().editor
        }
    }
}

/** Boots the host, wires a front end that runs on the UI dispatcher, and opens the test solution on it for [block]. */
fun withEditorSolution(block: (EditorTestSolution) -> Unit) {
    TestApplication.boot()
    WiredProtocols { RdDispatcher(it) }.use { block(EditorTestSolution(it)) }
}
