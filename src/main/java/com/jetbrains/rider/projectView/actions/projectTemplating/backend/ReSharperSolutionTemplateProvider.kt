/*
 * Supplies the solution-level template to the project dialog. The provider is always ready, and
 * load returns an already filled state. That state holds one solution template only when the
 * dialog is creating a new solution, and is empty otherwise.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateProvider
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateState
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialogContext
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property

class ReSharperSolutionTemplateProvider : RiderProjectTemplateProvider {

    /**
     * It starts as true, because load builds its result at once and never waits.
     */
    override val isReady = Property(true)

    override fun load(lifetime: Lifetime, context: ProjectTemplateDialogContext): IOptProperty<RiderProjectTemplateState> {
        val state = RiderProjectTemplateState(arrayListOf(), arrayListOf())
        if (context.shouldCreateSolution) {
            state.new.add(ReSharperSolutionTemplate())
        }
        return OptProperty(state)
    }
}
