/*
 * Runs iOS apps from this machine's own Xcode tools, with no remote connection. Construction
 * probes for xcrun and fails if none is found. Both run paths install onto a physical device first
 * when needed, build the launch command through the base class and attach a notifying listener.
 * Commands that must finish are run synchronously under a fixed timeout, and the session counts as
 * connected until its lifetime ends.
 */
package com.jetbrains.rider.run.xamarin.ios.sessions

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSConnectionSessionHost
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSDevice
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSProfileState
import com.jetbrains.rider.run.xamarin.ios.devices.XamarinIOSConnectedDevice
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

class XamarinIOSLocalSessionHandler(lifetime: Lifetime, hostName: String, connectionHost: XamarinIOSConnectionSessionHost) :
    XamarinIOSSessionHandler(hostName, lifetime, connectionHost) {

    /**
     * Timeout in milliseconds for the synchronous runs below.
     */
    private val defaultCommandTimeout = 5000

    init {
        // whereis prints nothing when xcrun is absent, so empty stdout means the handler cannot
        // work and construction is aborted with an exception.
        val out = executeCommandAndWait(arrayOf("whereis", "xcrun")).stdout
        if (out.isEmpty()) {
            throw IllegalStateException("There is no Xcode installed")
        }
    }

    override fun runDevice(
        xamarinIOSDeploymentInfo: XamarinIOSDeploymentInfo,
        device: XamarinIOSDevice,
        appInfo: XamarinIOSProfileState.XamarinIOSAppInfo,
        port: Int,
        lifetime: Lifetime,
        envs: Map<String, String>
    ): ProcessHandler {
        // Only physical connected devices get an explicit install step; other device kinds go
        // straight to the launch command.
        if (device is XamarinIOSConnectedDevice) {
            installAppOnDevice(device, xamarinIOSDeploymentInfo)
        }

        val launchCommand = generateLaunchCommand(xamarinIOSDeploymentInfo, device, appInfo, port, envs)
        // The nested definition ties the launched process to the caller's lifetime; a null handler
        // becomes a CantRunException so the run fails visibly.
        val handler = executeCommand(launchCommand, lifetime.createNestedDef()) ?: throw CantRunException("Failed to create handler for execution command")
        handler.addProcessListener(XamarinIOSListenerWithNotification(device))
        return handler
    }

    override fun executeCommand(commandParts: Array<String>, lifetimeDefinition: LifetimeDefinition): ProcessHandler? {
        // Returns a handler for the command without waiting, so the caller can attach listeners
        // before output is processed.
        val handler = CapturingProcessHandler(GeneralCommandLine(*commandParts))
        lifetimeDefinition.lifetime.add { handler.destroyProcess() }
        return handler
    }

    override fun executeCommandAndWait(commandParts: Array<String>): com.intellij.execution.process.ProcessOutput {
        // runProcess blocks for up to defaultCommandTimeout and, with the second argument true,
        // destroys the process if it is still running then.
        return CapturingProcessHandler(GeneralCommandLine(*commandParts)).runProcess(defaultCommandTimeout, true)
    }

    override fun executeCommandAndWait(command: String, useBash: Boolean): ProcessOutput {
        // With useBash the whole string goes to /bin/sh -c, so pipes and arguments are parsed by
        // the shell; otherwise the entire string is treated as one executable path.
        val commandLine = if (useBash) GeneralCommandLine("/bin/sh", "-c", command) else GeneralCommandLine(command)
        return CapturingProcessHandler(commandLine).runProcess(defaultCommandTimeout, true)
    }

    override fun runDeviceWithoutDebugging(
        xamarinIOSDeploymentInfo: XamarinIOSDeploymentInfo,
        device: XamarinIOSDevice,
        appInfo: XamarinIOSProfileState.XamarinIOSAppInfo,
        lifetime: Lifetime,
        envs: Map<String, String>
    ): ProcessHandler {
        if (device is XamarinIOSConnectedDevice) {
            installAppOnDevice(device, xamarinIOSDeploymentInfo)
        }
        // Port 0 is passed because no debugger will connect in this mode.
        val launchCommand = generateLaunchCommand(xamarinIOSDeploymentInfo, device, appInfo, 0, envs)
        val handler = executeCommand(launchCommand, lifetime.createNestedDef()) ?: throw CantRunException("Failed to create handler for execution command")
        handler.addProcessListener(XamarinIOSListenerWithNotification(device))
        return handler
    }

    override fun isConnected(): Boolean {
        return !lifetime.isTerminated
    }
}
