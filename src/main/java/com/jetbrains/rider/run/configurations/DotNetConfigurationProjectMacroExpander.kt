/*
 * Project component that replaces macro tokens in run-configuration arguments with values computed
 * at the time of expansion. Its one macro, $(ConfigurationName), becomes the active solution
 * configuration, or an empty string when none is active.
 */
package com.jetbrains.rider.run.configurations

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.SolutionConfigurationManager
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

class DotNetConfigurationProjectMacroExpander(project: Project) : LifetimedProjectComponent(project) {

    /**
     * Construction fails at once if the solution configuration manager is not registered in the
     * project.
     */
    private val solutionConfigurationManager: SolutionConfigurationManager =
        project.getComponent(SolutionConfigurationManager::class.java)
            ?: throw IllegalStateException("Component ${SolutionConfigurationManager::class.java} not found in container $project")
    private val macro = hashMapOf<String,() -> String>(
        "$(ConfigurationName)" to { solutionConfigurationManager.activeConfigurationAndPlatform?.configuration ?: ""  }
    )

    fun expand(args: List<String>) : List<String> = args.map{ expand(it) }

    /**
     * Each lambda is invoked on every call, so the current configuration is always used. Every
     * occurrence is replaced; for example, "bin/$(ConfigurationName)/app" with Debug active
     * becomes "bin/Debug/app".
     */
    fun expand(str: String) : String {
        var result = str
        for ((key, lambda) in macro) {
            result = result.replace(key, lambda.invoke())
        }

        return result
    }
}
