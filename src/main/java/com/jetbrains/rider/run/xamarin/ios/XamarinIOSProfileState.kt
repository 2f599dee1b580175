/*
 * Deploys a Xamarin iOS or watchOS app through the solution's deployment host, then works out
 * where its app bundle ended up, for the run and debug states that share this base. getState picks
 * the concrete state from the executor id. deploy starts the host's deploy task and, on success,
 * builds the bundle path with getAppBundlePath; for remote sessions that path includes an MD5
 * folder from hashProjectPath. The session handler, device and environment variables all come from
 * the shared XamarinIOSExecutable, and appInfo combines values from the project's Info file with
 * its custom attributes.
 */
package com.jetbrains.rider.run.xamarin.ios

import com.intellij.execution.CantRunException
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.DeploymentResultStatus
import com.jetbrains.rider.model.Key
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.XamarinIOSDeploymentArgs
import com.jetbrains.rider.model.XamarinIOSDeploymentResult
import com.jetbrains.rider.model.deploymentHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.run.IDotNetRunProfile
import com.jetbrains.rider.run.configurations.remote.MonoConnectRemoteProfileState
import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSUtil
import com.jetbrains.rider.run.createConsole
import com.jetbrains.rider.run.xamarin.ios.sessions.XamarinIOSDeploymentInfo
import com.jetbrains.rider.run.xamarin.ios.sessions.XamarinIOSLocalSessionHandler
import com.jetbrains.rider.run.xamarin.ios.sessions.XamarinIOSRemoteSessionHandler
import com.jetbrains.rider.run.xamarin.ios.sessions.XamarinIOSSessionHandler
import com.jetbrains.rider.util.NetUtils
import com.jetbrains.rider.util.lifetime.Lifetime
import icons.RiderIcons
import java.io.File
import java.io.FileNotFoundException
import java.security.MessageDigest
import java.util.Locale
import javax.swing.Icon
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/**
 * Base state shared by the run and debug states; it is also a run profile, so getState can hand
 * out a fresh concrete state for each executor.
 */
abstract class XamarinIOSProfileState(private val iosExecutable: XamarinIOSExecutable,
                                      executionEnvironment: ExecutionEnvironment) :
        MonoConnectRemoteProfileState(iosExecutable, executionEnvironment), IDotNetRunProfile {

    override val consoleKind = IDotNetDebugProfileState.ConsoleKind.Normal
    /**
     * Delegates to the executable on every read, so this always returns the handler the executable
     * holds at that moment.
     */
    val sessionHandler: XamarinIOSSessionHandler
        get() = iosExecutable.sessionHandler

    val device: XamarinIOSDevice
        get() = iosExecutable.device

    val envs: Map<String, String>
        get() = iosExecutable.envs

    /**
     * Attaching the console to the handler makes the process output appear in it; the console is
     * then returned for use in an execution result.
     */
    fun createConsole(processHandler: ProcessHandler) = createConsole(true, processHandler, "", executionEnvironment.project).apply {
        attachToProcess(processHandler)
    }

    /**
     * Run gets a run state and Debug gets a debug state with a free port found by NetUtils; any
     * other executor id fails with CantRunException before anything starts.
     */
    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState? {
        return when (executor.id) {
            DefaultRunExecutor.EXECUTOR_ID -> XamarinIOSRunProfileState(iosExecutable, executionEnvironment)
            DefaultDebugExecutor.EXECUTOR_ID -> {
                XamarinIOSDebugProfileState(iosExecutable, NetUtils.findFreePort(8765), executionEnvironment)
            }
            else -> throw CantRunException("Unsupported executor ${executor.id}")
        }
    }

    /**
     * The promise is settled only from the task's result callback: success yields the SDK root and
     * bundle path, a fault passes its error on, and cancellation becomes ProcessCanceledException.
     */
    fun deploy(lifetime: Lifetime, sessionHandler: XamarinIOSSessionHandler): Promise<XamarinIOSDeploymentInfo> {
        val promise = AsyncPromise<XamarinIOSDeploymentInfo>()
        val mainProjectToDeploy = iosExecutable.mainProjectToDeploy
        // Dots are dropped from the bundle name, so a project named My.App yields MyApp.app.
        val bundleName = mainProjectToDeploy.nameWithoutDots

        iosExecutable.project.solution.deploymentHost.deploy.start(XamarinIOSDeploymentArgs(sessionHandler.hostAddress,
                sessionHandler.hostUserName,
                mainProjectToDeploy.kind,
                mainProjectToDeploy.projectFilePath))
                .result.advise(lifetime) { result ->
                    when (result) {
                        is RdTaskResult.Success -> {
                            val deployResult = result.value
                            // Every check below throws, so the single catch routes any failure
                            // into the promise instead of letting it escape the callback.
                            try {
                                if (deployResult !is XamarinIOSDeploymentResult)
                                    throw IllegalStateException("$deployResult is not a valid deployment result")
                                if (deployResult.status == DeploymentResultStatus.Failed)
                                    throw CantRunException("Deployment failed, see build output for details")
                                var appBundlePath = getAppBundlePath(iosExecutable.mainProjectToDeploy, sessionHandler, bundleName)
                                if (appBundlePath.isEmpty())
                                    throw IllegalStateException("Failed to parse AppBundlePath on Deploy step")

                                // For a watchOS project the bundle sits inside the main app's
                                // bundle: /out/MyApp.app/ becomes
                                // /out/MyApp.app/Watch/MyWatch.app, with the trailing slash
                                // removed first to avoid a double slash.
                                if (iosExecutable.runnableProject.kind == RunnableProjectKind.XamarinWatchOS) {
                                   val watchBundleName = iosExecutable.runnableProject.nameWithoutDots
                                   val watchPart = "Watch"
                                   appBundlePath = "${appBundlePath.removeSuffix("/")}/$watchPart/$watchBundleName.app"
                                }

                                // The path must exist as a directory, otherwise the deployment is
                                // reported as failed even though the host reported success.
                                if (!sessionHandler.directoryExists(appBundlePath))
                                    throw FileNotFoundException("Application bundle wasn't generated after deployment")

                                promise.setResult(XamarinIOSDeploymentInfo(XamarinIOSSettingsHost.defaultMacXcodeSdkRoot, appBundlePath))
                            } catch (exception: Exception) {
                                promise.setError(exception)
                            }
                        }
                        is RdTaskResult.Fault -> promise.setError(result.error)
                        is RdTaskResult.Cancelled -> promise.setError(ProcessCanceledException())
                    }
                }
        return promise
    }

    private val RunnableProject.nameWithoutDots: String
        get() = name.replace(".", "")

    /**
     * Only the first project output's working directory is used; an empty output list throws
     * CantRunException.
     */
    private fun getAppBundlePath(project: RunnableProject, handler: XamarinIOSSessionHandler, bundleName: String) : String {
        val projectFile = File(project.projectFilePath)
        val projectFilePureName = projectFile.nameWithoutExtension
        val workingDirectory = project.projectOutputs.firstOrNull()?.workingDirectory
                ?: throw CantRunException("List of project outputs is empty")
        val projectFileDir = projectFile.parentFile
        val projectOutputDir = File(workingDirectory)
        // Backslashes become forward slashes for the remote path; for example, a project at
        // /src/App/App.csproj with output /src/App/bin/iPhone/Debug gives bin/iPhone/Debug.
        val projectOutputDirRelative = projectOutputDir.toRelativeString(projectFileDir).replace("\\", "/")
        // Local sessions use the output directory directly, while remote ones rebuild the layout
        // under the builds location, giving for example builds/App/md5/bin/iPhone/Debug/MyApp.app.
        return when (handler) {
            is XamarinIOSLocalSessionHandler -> "$workingDirectory/$bundleName.app"
            is XamarinIOSRemoteSessionHandler -> "${XamarinIOSSettingsHost.defaultBuildsLocation}/" +
                    "$projectFilePureName/" +
                    "${hashProjectPath(project)}/" +
                    "$projectOutputDirRelative/" +
                    "$bundleName.app"
            else -> throw CantRunException("Unknown type of session handler: ${handler.javaClass}")
        }
    }

    // MD5 hex of the lower-cased project file path, used as a folder name in the remote builds location
    private fun hashProjectPath(project: RunnableProject): String {
        val md5 = MessageDigest.getInstance("MD5")
        val projectPath = when {
            // On Windows, forward slashes become backslashes before lower-casing, so
            // C:/Src/App.csproj is hashed as c:\src\app.csproj.
            SystemInfo.isWindows -> project.projectFilePath.replace("/", "\\")
            else -> project.projectFilePath
        }

        md5.update(projectPath.toLowerCase(Locale.US).toByteArray())
        val hash = md5.digest()
        val sb = StringBuilder()
        for (b in hash)
            // %02x prints each Byte unsigned as two digits, so the 16-byte digest gives 32 hex
            // characters.
            sb.append(String.format("%02x", b))
        return sb.toString()
    }

    /**
     * Values the concrete states use to launch and connect to the app; the two values read from
     * the Info file may be null.
     */
    data class XamarinIOSAppInfo(
            val bundleIdentifier: String?,
            val minRuntimeVersion: String?,
            val connectionType: String,
            val debuggerPort: Int)

    /**
     * Recomputed on every read, which reads the project's Info file again each time.
     */
    val appInfo: XamarinIOSAppInfo
        get() {
            val runnableProject = iosExecutable.runnableProject
            val bundleId = XamarinIOSUtil.searchInInfoFileForKey(
                    runnableProject.projectFilePath,
                    "CFBundleIdentifier")
            val minRuntimeVersion = XamarinIOSUtil.searchInInfoFileForKey(
                    runnableProject.projectFilePath,
                    "MinimumOSVersion")
            // singleOrNull also returns null when the attribute appears twice, so duplicates fall
            // back to False; the comparison ignores case, and any other value selects wifi.
            val debugOverWiFi = runnableProject.customAttributes.singleOrNull { it.key == Key.IOSDebugOverWiFi }?.value ?: "False"
            val connectionType = if (debugOverWiFi.equals("False", true)) "usb" else "wifi"

            // A missing, duplicated or non-integer port value falls back to 10000.
            val debuggerPort = runnableProject.customAttributes.singleOrNull { it.key == Key.IOSDebuggerPort }?.value?.toIntOrNull() ?: 10000

            return XamarinIOSAppInfo(bundleId, minRuntimeVersion, connectionType, debuggerPort)
        }

    override fun getIcon(): Icon? = RiderIcons.RunConfiguration.IOS
}
