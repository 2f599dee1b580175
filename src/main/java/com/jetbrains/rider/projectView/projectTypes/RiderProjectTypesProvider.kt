package com.jetbrains.rider.projectView.projectTypes

/** A kind of project file the IDE opens as a project, known by its extension ("csproj"). */
data class RiderProjectType(val extension: String)

/** Contributes project file kinds through the com.intellij.rider.ProjectTypesProvider extension point. */
interface RiderProjectTypesProvider {
    fun getProjectType(): List<RiderProjectType>
}
