/*
 * Holds the project path and program arguments that Xamarin configurations share, checks them, and
 * stores them as two named fields of the configuration's XML element. Subclasses decide how the
 * path maps to a runnable project and may extend each step.
 */
package com.jetbrains.rider.run.configurations.xamarin

import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.JDOMExternalizerUtil
import com.jetbrains.rider.model.RunnableProject
import org.jdom.Element

/**
 * The settings every Xamarin configuration has: the project file and the program's arguments.
 * The configuration is valid only while the project is one of the solution's runnable projects.
 */
abstract class XamarinConfigurationParameters(var programParameters: String,
                                              var projectFilePath: String,
                                              val project: Project) {

    abstract fun tryGetRunnableProject(): RunnableProject?

    open fun validate() {
        // An empty path is reported first, so the lookup below runs only with a non-empty path. A
        // path that the subclass cannot resolve to a runnable project is the second error.
        if (projectFilePath.isEmpty()) throw RuntimeConfigurationError("Project is not specified")
        tryGetRunnableProject() ?: throw RuntimeConfigurationError("Project $projectFilePath is not a runnable project of the solution")
    }

    open fun readExternal(element: Element) {
        // A field absent from the stored XML reads as an empty string, which validate then reports
        // as an unspecified project.
        projectFilePath = JDOMExternalizerUtil.readField(element, PROJECT_PATH) ?: ""
        programParameters = JDOMExternalizerUtil.readField(element, PROGRAM_PARAMETERS) ?: ""
    }

    open fun writeExternal(element: Element) {
        JDOMExternalizerUtil.writeField(element, PROJECT_PATH, projectFilePath)
        JDOMExternalizerUtil.writeField(element, PROGRAM_PARAMETERS, programParameters)
    }

    companion object {
        private const val PROJECT_PATH = "PROJECT_PATH"
        private const val PROGRAM_PARAMETERS = "PROGRAM_PARAMETERS"
    }
}
