/*
 * Runs the live templates the backend expands: in the editor of the template's text control it
 * starts a template whose variables stand at their ranges, each with the expression its macro
 * calls for (a frontend macro, the forms of a GUID, or the values the backend offers), and offers
 * the first variable's values.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.template.Expression
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.editors.ITextControlHost
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.LiveTemplateModel
import com.jetbrains.rider.model.RdLiveTemplateVariable
import com.jetbrains.rider.model.liveTemplateHost
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.template.lookupLogic.RiderLiveTemplateBackendLookupLogic
import com.jetbrains.rider.template.lookupLogic.RiderLiveTemplateGuidLookupLogic
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

class RiderLiveTemplateHost(project: Project, private val textControlHost: ITextControlHost, private val iconHost: IconHost) : LifetimedProjectComponent(project) {
    init {
        if (project.hasSolution) {
            val model = project.solution.liveTemplateHost
            model.executeTemplate.advise(componentLifetime) { data ->
                val editor = textControlHost.openedEditors[data.textControl] ?: return@advise
                val snapshotBuilder = RiderLiveTemplateSnapshotBuilder(editor, data.variables)
                val state = TemplateManagerImpl.startTemplate(editor)
                for (variable in data.variables) {
                    val range = variable.ranges.firstOrNull() ?: continue
                    state.addVariable(variable.name, TextRange(range.startOffset, range.endOffset), expression(variable, model, snapshotBuilder))
                }
                state.setCurrentVariableNumber(0)
            }
        }
    }

    private fun expression(variable: RdLiveTemplateVariable, model: LiveTemplateModel, snapshotBuilder: RiderLiveTemplateSnapshotBuilder): Expression =
        when (variable.macro.name) {
            in RiderLiveTemplateMacroExpression.AvailableNames -> RiderLiveTemplateMacroExpression(variable.macro)
            RiderLiveTemplateGuidLookupLogic.MacroName -> RiderLiveTemplateLookupExpression(variable.currentValue, RiderLiveTemplateGuidLookupLogic(variable.currentValue))
            else -> RiderLiveTemplateLookupExpression(variable.currentValue, RiderLiveTemplateBackendLookupLogic(project, model, snapshotBuilder, iconHost))
        }
}
