/*
 * Records the user's editor input while the backend's recorder mode is on: for that time it advises
 * every editor input handler and keeps the input actions they hear, in order, as the steps of the
 * test to generate, and tells the handlers of each editor the user activates.
 */
package com.jetbrains.rider.testGenerator

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.testGenerator.Actions.IInputAction
import com.jetbrains.rider.testGenerator.Handlers.IEditorInputHandler
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.reactive.whenTrue

class RiderTestGenerator(project: Project) : LifetimedProjectComponent(project) {
    companion object {
        val EP_NAME: ExtensionPointName<IEditorInputHandler> = ExtensionPointName.create("com.intellij.rider.editorInputHandler")
        private val logger = Logger.getInstance(RiderTestGenerator::class.java)
    }

    /** The input of the current (or last) recording. */
    val recordedActions = mutableListOf<IInputAction>()
    private var recording = false

    init {
        if (project.hasSolution) {
            project.solution.diagnosticsModel.recording.whenTrue(componentLifetime) { recordingLifetime ->
                recordedActions.clear()
                recording = true
                recordingLifetime.add { recording = false }
                for (handler in EP_NAME.extensions) {
                    handler.adviseInputActionOccurred(recordingLifetime) {
                        logger.info("Recorded input: $it")
                        recordedActions += it
                    }
                }
            }
            application.messageBus.connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
                override fun selectionChanged(event: FileEditorManagerEvent) {
                    val editor = (event.newEditor as? TextEditor)?.editor ?: return
                    if (recording) EP_NAME.extensions.forEach { it.onEditorActivated(editor) }
                }
            })
        }
    }
}
