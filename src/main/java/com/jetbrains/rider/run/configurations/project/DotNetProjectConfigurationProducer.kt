/*
 * Creates and recognises .NET project run configurations from the IDE's current selection. Both
 * the match test and the setup start from getMatchingProjectNode, which accepts a context only
 * when the selected node is a project itself. Setup looks that project's file path up in the
 * solution's runnable projects model and copies its name, kind, output and default arguments into
 * the configuration. The match test compares the same normalised path with the path the
 * configuration already holds.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.ConfigurationFromContext
import com.intellij.execution.actions.RunConfigurationProducer
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.FileUtil
import com.intellij.psi.PsiElement
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.nodes.getProjectModelNode

class DotNetProjectConfigurationProducer : RunConfigurationProducer<DotNetProjectConfiguration>(ConfigurationTypeUtil.findConfigurationType(DotNetProjectConfigurationType::class.java)) {

    /**
     * Returns the containing project only when the node's file and the project's file have the
     * same path, so selecting the project node matches but selecting a source file inside it
     * yields null.
     */
    private fun getMatchingProjectNode(context: ConfigurationContext): ProjectModelNode? {
        val node = context.dataContext.getProjectModelNode()
        val containingProject = node?.containingProject()

        val contextAssemblyPath = node?.virtualFile?.path ?: "+" // "+" != "-" if node is null
        val containingProjectAssemblyPath = containingProject?.virtualFile?.path ?: "-"

        return if (contextAssemblyPath == containingProjectAssemblyPath) containingProject else null
    }

    override fun isConfigurationFromContext(configuration: DotNetProjectConfiguration, context: ConfigurationContext): Boolean {
        val projectNode = getMatchingProjectNode(context) ?: return false
        return FileUtil.toSystemIndependentName(projectNode.file?.path ?: "") ==
                configuration.parameters.projectFilePath
    }

    /**
     * Returning false means this producer never claims precedence over another producer's
     * configuration for the same context.
     */
    override fun isPreferredConfiguration(self: ConfigurationFromContext?, other: ConfigurationFromContext?): Boolean {
        return false
    }

    override fun setupConfigurationFromContext(configuration: DotNetProjectConfiguration, context: ConfigurationContext, sourceElement: Ref<PsiElement?>): Boolean {
        val projectNode = getMatchingProjectNode(context) ?: return false
        val solution = context.project.solution
        // An unset model value is treated as an empty list, so the loop finds nothing and setup
        // returns false.
        val projects: List<RunnableProject> = solution.runnableProjectsModel.projects.valueOrNull ?: emptyList()

        for (project in projects) {
            if (project.projectFilePath == FileUtil.toSystemIndependentName(projectNode.file?.path ?: "")) {
                // singleOrNull gives null when the project has no output or more than one, and the
                // framework, executable path and working directory then fall back to an empty
                // string.
                val projectOutput = project.projectOutputs.singleOrNull()
                configuration.name = project.fullName
                configuration.parameters.projectFilePath = project.projectFilePath
                configuration.parameters.projectKind = project.kind
                configuration.parameters.projectTfm = projectOutput?.tfm ?: ""
                configuration.parameters.exePath = projectOutput?.exePath ?: ""
                // join turns the argument list into one command-line string, quoting arguments
                // that need it.
                configuration.parameters.programParameters = ParametersListUtil.join(project.defaultArguments)
                configuration.parameters.workingDirectory = projectOutput?.workingDirectory ?: ""

                return true
            }
        }

        return false
    }
}
