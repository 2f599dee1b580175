/*
 * Runs commands on a remote Mac over one SSH session, opened at construction, and launches iOS
 * apps through them. Every command passes through open, which refuses to run unless the session is
 * live and then opens an exec channel. Long-running commands are wrapped in SshProcessHandler,
 * which reports output as process events. executeCommandAndWait collects output under a timeout.
 * The session disconnects when the lifetime passed in ends, and after that no command can run.
 */
package com.jetbrains.rider.run.xamarin.ios.sessions

import com.intellij.execution.CantRunException
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.util.execution.ParametersListUtil
import com.jcraft.jsch.ChannelExec
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSConnectionSessionHost
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSDevice
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSProfileState
import com.jetbrains.rider.run.xamarin.ios.devices.XamarinIOSConnectedDevice
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * A session on a remote Mac over SSH (password login; the host must be in ~/.ssh/known_hosts).
 * Commands run in the login's home folder; the session closes with its lifetime.
 */
class XamarinIOSRemoteSessionHandler(hostName: String, private val userName: String, password: String,
                                     lifetimeDefinition: LifetimeDefinition, connectionHost: XamarinIOSConnectionSessionHost)
    : XamarinIOSSessionHandler(hostName, lifetimeDefinition.lifetime, connectionHost) {

    /**
     * Milliseconds. This is the connect timeout and each wait in executeCommandAndWait: two
     * sequential joins plus the close poll, so up to about 15 seconds before a timeout is
     * reported.
     */
    private val defaultCommandTimeout = 5000L

    /**
     * Known hosts load only when the file exists; the port is fixed at 22.
     */
    private val session: Session = JSch().run {
        val knownHosts = File(System.getProperty("user.home"), ".ssh/known_hosts")
        if (knownHosts.isFile) setKnownHosts(knownHosts.path)
        getSession(userName, hostName, 22)
    }.apply {
        setPassword(password)
        connect(defaultCommandTimeout.toInt())
        lifetimeDefinition.lifetime.add { disconnect() }
    }

    override val hostAddress get() = hostName
    override val hostUserName get() = userName

    /**
     * False once the lifetime has ended or the SSH link has dropped; open throws in either case.
     */
    override fun isConnected() = !lifetime.isTerminated && session.isConnected

    override fun runDevice(xamarinIOSDeploymentInfo: XamarinIOSDeploymentInfo, device: XamarinIOSDevice,
                           appInfo: XamarinIOSProfileState.XamarinIOSAppInfo, port: Int, lifetime: Lifetime,
                           envs: Map<String, String>): ProcessHandler = launch(xamarinIOSDeploymentInfo, device, appInfo, port, lifetime, envs)

    /**
     * Same launch with port 0 in place of a debugger port.
     */
    override fun runDeviceWithoutDebugging(xamarinIOSDeploymentInfo: XamarinIOSDeploymentInfo, device: XamarinIOSDevice,
                                           appInfo: XamarinIOSProfileState.XamarinIOSAppInfo, lifetime: Lifetime,
                                           envs: Map<String, String>): ProcessHandler = launch(xamarinIOSDeploymentInfo, device, appInfo, 0, lifetime, envs)

    private fun launch(info: XamarinIOSDeploymentInfo, device: XamarinIOSDevice, appInfo: XamarinIOSProfileState.XamarinIOSAppInfo,
                       port: Int, lifetime: Lifetime, envs: Map<String, String>): ProcessHandler {
        // Only connected devices get the install step; simulators go straight to the launch
        // command.
        if (device is XamarinIOSConnectedDevice) installAppOnDevice(device, info)
        // The nested definition ends with the run's lifetime, and executeCommand destroys the
        // process when it ends.
        val handler = executeCommand(generateLaunchCommand(info, device, appInfo, port, envs), lifetime.createNestedDef())
        handler.addProcessListener(XamarinIOSListenerWithNotification(device))
        return handler
    }

    override fun executeCommand(commandParts: Array<String>, lifetimeDefinition: LifetimeDefinition): ProcessHandler {
        // The parts are joined into one command string, quoting those that contain spaces.
        val handler = SshProcessHandler(open(ParametersListUtil.join(commandParts.toList())))
        lifetimeDefinition.lifetime.add { handler.destroyProcess() }
        return handler
    }

    override fun executeCommandAndWait(commandParts: Array<String>) = executeCommandAndWait(ParametersListUtil.join(commandParts.toList()))

    override fun executeCommandAndWait(command: String, useBash: Boolean): ProcessOutput {
        // Each single quote becomes '\'' (close, escaped quote, reopen). For example, echo 'a'
        // becomes /bin/sh -c 'echo '\''a'\'''.
        val exec = open(if (useBash) "/bin/sh -c '" + command.replace("'", "'\\''") + "'" else command)
        val output = ProcessOutput()
        // Both streams are drained on their own threads so a command filling one pipe cannot stall
        // while the other waits.
        val out = Thread { output.appendStdout(exec.stdout.readBytes().toString(Charsets.UTF_8)) }.apply { start() }
        val err = Thread { output.appendStderr(exec.stderr.readBytes().toString(Charsets.UTF_8)) }.apply { start() }
        out.join(defaultCommandTimeout)
        err.join(defaultCommandTimeout)
        // The channel may stay open after its streams end. Polling every 50 ms until it closes
        // makes exitStatus final.
        val deadline = System.currentTimeMillis() + defaultCommandTimeout
        while (!exec.channel.isClosed && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // If a reader is still running or the channel is still open, the output is marked timed
        // out and no exit code is set.
        if (out.isAlive || err.isAlive || !exec.channel.isClosed) output.setTimeout() else output.exitCode = exec.channel.exitStatus
        // The session stays open for later commands; only this channel closes.
        exec.channel.disconnect()
        return output
    }

    /**
     * A started command with its output streams, taken once before it starts so no output is lost.
     */
    private class Exec(val channel: ChannelExec, val stdout: InputStream, val stderr: InputStream)

    private fun open(command: String): Exec {
        if (!isConnected()) throw CantRunException("Not connected to $hostName")
        val channel = session.openChannel("exec") as ChannelExec
        channel.setCommand(command)
        val exec = Exec(channel, channel.inputStream, channel.errStream)
        channel.connect()
        return exec
    }

    /**
     * A command running on the Mac; its output arrives as the process's output.
     */
    private class SshProcessHandler(exec: Exec) : ProcessHandler() {
        private val channel = exec.channel
        private val stdout = exec.stdout
        private val stderr = exec.stderr

        /**
         * Pumping starts here rather than at construction, so output reaches listeners attached
         * before startNotify.
         */
        override fun startNotify() {
            super.startNotify()
            val out = pump(stdout, ProcessOutputTypes.STDOUT)
            val err = pump(stderr, ProcessOutputTypes.STDERR)
            // Termination is reported only after both streams end and the channel closes, so no
            // output follows the terminated event.
            Thread {
                out.join(); err.join()
                while (!channel.isClosed) Thread.sleep(50)
                notifyProcessTerminated(channel.exitStatus)
                channel.disconnect()
            }.apply { isDaemon = true; start() }
        }

        /**
         * Reads whole lines, so output arrives per line and a last line without a newline gets one
         * added.
         */
        private fun pump(stream: InputStream, type: com.intellij.openapi.util.Key<*>) = Thread {
            stream.bufferedReader().useLines { lines -> lines.forEach { notifyTextAvailable(it + "\n", type) } }
        }.apply { isDaemon = true; start() }

        override fun destroyProcessImpl() = channel.disconnect()
        override fun detachProcessImpl() { notifyProcessDetached() }
        /**
         * Stopping destroys the process rather than detaching, which disconnects the channel.
         */
        override fun detachIsDefault() = false
        /**
         * Input written to the process goes to the remote command's stdin.
         */
        override fun getProcessInput(): OutputStream = channel.outputStream
    }
}
