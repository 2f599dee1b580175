/*
 * The project component that owns the NuGet facade of an opened solution. The facade is made on
 * first use, so a project without a solution never touches the backend model.
 */
package com.jetbrains.rider.nuget

import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

class RiderNuGetHost(project: Project) : LifetimedProjectComponent(project) {
    companion object {
        fun getInstance(project: Project): RiderNuGetHost = project.getComponent(RiderNuGetHost::class.java)
    }

    val facade: RiderNuGetFacade by lazy { RiderNuGetFacade(project, componentLifetime) }
}
