package com.jetbrains.rider.run.configurations.controls

import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.ViewableList

/**
 * Chooses one of the solution's runnable projects from projectList.
 */
class ProjectSelector(name: String) : ControlBase(name) {
    val project = OptProperty<RunnableProject>()
    val projectList = ViewableList<RunnableProject>()
}
