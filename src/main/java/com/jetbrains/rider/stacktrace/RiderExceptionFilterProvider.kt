/*
 * Supplies console filters for a project by delegating to its RiderStackTraceAnalyzerManager
 * component, looking it up on every call; a missing component raises IllegalStateException instead
 * of returning an empty filter array.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project

class RiderExceptionFilterProvider: ConsoleFilterProvider {
    override fun getDefaultFilters(project: Project): Array<Filter> {
        val manager: ComponentManager = project
        return manager.getComponent(RiderStackTraceAnalyzerManager::class.java)?.getDefaultFilters(project)
                ?: throw IllegalStateException("Component ${RiderStackTraceAnalyzerManager::class.java} not found in container $manager")
    }
}
