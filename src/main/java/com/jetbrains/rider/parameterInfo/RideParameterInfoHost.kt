/*
 * Keeps the parameter info sessions the backend opened in this project, keyed by the offset where
 * their argument list starts, for as long as each session's lifetime lasts. A session the backend
 * opens on the last focused text control shows its hint in that control's editor and follows the
 * backend's context until the session ends.
 */
package com.jetbrains.rider.parameterInfo

import com.intellij.codeInsight.hint.ParameterInfoController
import com.intellij.codeInsight.hint.ShowParameterInfoHandler
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.getPsiFile
import com.jetbrains.rider.model.ParameterInfoModel
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime

class RideParameterInfoHost(project: Project) : LifetimedProjectComponent(project) {
    private val mediators = mutableMapOf<Int, RiderParameterInfoMediator>()

    init {
        if (project.hasSolution) {
            val textControlHost = TextControlHost.getInstance(project) as TextControlHost
            textControlHost.withLastFocusedTextControl(componentLifetime) { lifetime, id, textControl ->
                textControl.parameterInfo.view(lifetime) { modelLifetime, model: ParameterInfoModel? ->
                    val editor = textControlHost.openedEditors[id]
                    if (model == null || editor == null) return@view
                    val start = model.initialContext.startOffset
                    val mediator = open(modelLifetime, model, TextRange(start, model.initialContext.endOffset))
                    mediator.update(model.initialContext)
                    ShowParameterInfoHandler.invoke(project, editor, editor.getPsiFile(), start, null, false)
                    model.context.advise(modelLifetime) {
                        mediator.update(it)
                        ParameterInfoController.findControllerAtOffset(editor, start)?.updateComponent()
                    }
                    modelLifetime.add { ParameterInfoController.findControllerAtOffset(editor, start)?.hide() }
                }
            }
        }
    }

    fun open(lifetime: Lifetime, model: ParameterInfoModel, range: TextRange): RiderParameterInfoMediator {
        val mediator = RiderParameterInfoMediator(model, range)
        mediators[range.startOffset] = mediator
        lifetime.add { mediators.remove(range.startOffset, mediator) }
        return mediator
    }

    fun getParameterInfoMediator(parameterListStart: Int): RiderParameterInfoMediator? = mediators[parameterListStart]
}
