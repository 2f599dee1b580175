/*
 * Creates and recognizes .NET executable run configurations from the file behind the project-model
 * node selected in the IDE. Both the match check and the setup step find that file through the
 * same helper, which reads the node from the context's data context. Setup fills a configuration
 * only when the file has the exe extension, copying its name, path and parent folder.
 */
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.ConfigurationFromContext
import com.intellij.execution.actions.RunConfigurationProducer
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.jetbrains.rider.projectView.nodes.getProjectModelNode

class DotNetExeConfigurationProducer : RunConfigurationProducer<DotNetExeConfiguration>(
    ConfigurationTypeUtil.findConfigurationType(DotNetExeConfigurationType::class.java)) {

    override fun isConfigurationFromContext(configuration: DotNetExeConfiguration, context: ConfigurationContext): Boolean {
        val psiFile = getSelectedFile(context)
        // The selected path is converted to forward slashes before the comparison, so it matches
        // only an exePath stored in that same form.
        return psiFile != null && FileUtil.toSystemIndependentName(psiFile.path) == configuration.parameters.exePath
    }

    private fun getSelectedFile(context: ConfigurationContext): VirtualFile? {
        val dataContext = context.dataContext
        val projectModelNode = dataContext.getProjectModelNode()
        return projectModelNode?.virtualFile
    }

    /**
     * Returning false means this producer never claims priority over a configuration offered by
     * another producer for the same context.
     */
    override fun isPreferredConfiguration(self: ConfigurationFromContext?, other: ConfigurationFromContext?): Boolean = false

    override fun setupConfigurationFromContext(configuration: DotNetExeConfiguration,
                                               context: ConfigurationContext,
                                               sourceElement: Ref<PsiElement>?): Boolean {
        val selectedFile = getSelectedFile(context)
        return if (selectedFile != null) {
            // The comparison is case-sensitive, so a file named App.EXE is rejected and no
            // configuration is produced.
            if (selectedFile.extension != "exe") false
            else {
                configuration.name = selectedFile.name
                configuration.parameters.exePath = selectedFile.path
                // The working directory defaults to the folder that contains the executable.
                configuration.parameters.workingDirectory = selectedFile.parent.path
                return true
            }
        } else false
    }
}
