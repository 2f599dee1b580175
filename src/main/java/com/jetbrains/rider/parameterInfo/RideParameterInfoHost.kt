/*
 * Keeps the parameter info sessions the backend opened in this project, keyed by the offset where
 * their argument list starts, for as long as each session's lifetime lasts.
 */
package com.jetbrains.rider.parameterInfo

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.model.ParameterInfoModel
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime

class RideParameterInfoHost(project: Project) : LifetimedProjectComponent(project) {
    private val mediators = mutableMapOf<Int, RiderParameterInfoMediator>()

    fun open(lifetime: Lifetime, model: ParameterInfoModel, range: TextRange): RiderParameterInfoMediator {
        val mediator = RiderParameterInfoMediator(model, range)
        mediators[range.startOffset] = mediator
        lifetime.add { mediators.remove(range.startOffset, mediator) }
        return mediator
    }

    fun getParameterInfoMediator(parameterListStart: Int): RiderParameterInfoMediator? = mediators[parameterListStart]
}
