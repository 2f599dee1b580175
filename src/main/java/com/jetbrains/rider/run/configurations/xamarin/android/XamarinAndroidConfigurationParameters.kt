/*
 * Holds the settings of a Xamarin.Android run configuration: how to deploy, which kind of target
 * to deploy to, and the default emulator and connected device. These are stored as XML fields on
 * top of the base Xamarin parameters. At launch, toXamarinAndroidExecutable resolves the project
 * file path against the solution's runnable projects and packs everything into an executable.
 * readExternal and writeExternal use the same four field names, so a write followed by a read
 * restores every value.
 */
package com.jetbrains.rider.run.configurations.xamarin.android

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.JDOMExternalizerUtil
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.getRunnableProjectsModel
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.run.configurations.xamarin.XamarinConfigurationParameters
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidExecutable
import org.jdom.Element

class XamarinAndroidConfigurationParameters(programParameters: String,
                                            projectFilePath: String,
                                            var deployBehaviour: DeployBehaviour,
                                            var deployTargetBehaviour: DeployAndroidTargetBehaviour,
                                            var defaultEmulatorToRun: String,
                                            var defaultConnectedDeviceToRun: String,
                                            project: Project)
    : XamarinConfigurationParameters(programParameters, projectFilePath, project) {
    /**
     * Returns null in two cases: when the runnable projects model has no value yet, and when zero
     * or several projects share this file path, because singleOrNull accepts exactly one match.
     */
    override fun tryGetRunnableProject(): RunnableProject? {
        val runnableProjectsModel = project.getSolution().getRunnableProjectsModel()
        val runnableProjects = runnableProjectsModel.projects.valueOrNull ?: return null
        return runnableProjects.singleOrNull { it.projectFilePath == projectFilePath }
    }

    /**
     * Resolves the project at call time, so a stale or ambiguous path only fails at launch, with
     * IllegalStateException. ParametersListUtil.parse turns the single programParameters string
     * into a list of arguments.
     */
    fun toXamarinAndroidExecutable() = XamarinAndroidExecutable(deployBehaviour, deployTargetBehaviour,
            defaultEmulatorToRun, defaultConnectedDeviceToRun, tryGetRunnableProject()
            ?: throw IllegalStateException("There is no runnable project"), project,
            ParametersListUtil.parse(programParameters), 0, "localhost", false)

    override fun readExternal(element: Element) {
        super.readExternal(element)
        // A missing field falls back to DeployBehaviour.Default. A stored name that matches no
        // enum constant makes valueOf throw IllegalArgumentException.
        val deployBehaviourName = JDOMExternalizerUtil.readField(element, DEPLOY_BEHAVIOUR_NAME)
                ?: DeployBehaviour.Default.name
        deployBehaviour = DeployBehaviour.valueOf(deployBehaviourName)

        // The same rule applies here, with DeployAndroidTargetBehaviour.Ask as the fallback.
        val deployTargetBehaviourName = JDOMExternalizerUtil.readField(element, DEPLOY_TARGET_BEHAVIOUR_NAME)
                ?: DeployAndroidTargetBehaviour.Ask.name
        deployTargetBehaviour = DeployAndroidTargetBehaviour.valueOf(deployTargetBehaviourName)

        // The device field is read only inside the emulator branch. If the emulator field is
        // absent, both properties keep their constructor values, even when a device field is
        // present.
        JDOMExternalizerUtil.readField(element, DEFAULT_EMULATOR_TO_RUN)?.let {
            defaultEmulatorToRun = it
            JDOMExternalizerUtil.readField(element, DEFAULT_DEVICE_TO_RUN)?.let {
                defaultConnectedDeviceToRun = it
            }
        }
    }

    override fun writeExternal(element: Element) {
        super.writeExternal(element)
        // All four fields are always written, including empty strings, so a saved configuration
        // read back never takes the fallback paths above.
        JDOMExternalizerUtil.writeField(element, DEPLOY_BEHAVIOUR_NAME, deployBehaviour.name)
        JDOMExternalizerUtil.writeField(element, DEPLOY_TARGET_BEHAVIOUR_NAME, deployTargetBehaviour.name)
        JDOMExternalizerUtil.writeField(element, DEFAULT_EMULATOR_TO_RUN, defaultEmulatorToRun)
        JDOMExternalizerUtil.writeField(element, DEFAULT_DEVICE_TO_RUN, defaultConnectedDeviceToRun)
    }

    companion object {
        private const val DEPLOY_BEHAVIOUR_NAME = "DEPLOY_BEHAVIOUR_NAME"
        private const val DEPLOY_TARGET_BEHAVIOUR_NAME = "DEPLOY_TARGET_BEHAVIOUR_NAME"
        private const val DEFAULT_EMULATOR_TO_RUN = "DEFAULT_EMULATOR_TO_RUN"
        private const val DEFAULT_DEVICE_TO_RUN = "DEFAULT_DEVICE_TO_RUN"
    }
}
