/*
 * Flips a recording flag in the solution's diagnostics model when the action runs, and labels the
 * action from the model's current value on each update.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.reactive.hasValue
import com.jetbrains.rider.util.reactive.hasTrueValue

class ToggleRecorderModeAction : AnAction(), DumbAware {
    @Volatile
    private var myRecording = false

    override fun actionPerformed(e: AnActionEvent) {
        // Flips the cached flag. Update refreshes it from the model, so a click toggles from the
        // value last shown.
        myRecording = if (myRecording) {
            false
        } else {
            true
        }


        // With no project, the flag still flips locally but no value is sent to the model.
        e.project?.let {
            it.solution.diagnosticsModel.recording.set(myRecording)
        }
    }

    override fun update(e: AnActionEvent) {
        val presentation = e.presentation
        e.project?.let {
            val diagnosticsModel = it.solution.diagnosticsModel.recording

            // Until the property holds a value, the action is disabled and keeps its previous
            // text.
            if (!diagnosticsModel.hasValue) {
                presentation.isEnabled = false
                return
            }

            // Re-reads the model so that changes made elsewhere reach the cached flag and the
            // label.
            presentation.isEnabled = true
            myRecording = diagnosticsModel.hasTrueValue
            if (myRecording) {
                presentation.text = "Exit Recorder Mode"
            } else {
                presentation.text = "Enter Recorder Mode"
            }

        }
    }
}
