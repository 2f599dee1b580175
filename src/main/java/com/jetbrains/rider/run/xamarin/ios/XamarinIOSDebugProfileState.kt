/*
 * Builds the debugger start info for a Xamarin iOS debug run and assembles the execution result.
 * createModelStartInfo picks a Wi-Fi or USB start info from the device's type and the isWiFiMode
 * flag, so that flag must be set beforehand. execute pairs a console on the target process with
 * the debugger worker handler.
 */
package com.jetbrains.rider.run.xamarin.ios

import com.intellij.execution.CantRunException
import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.XamarinIOSUsbStartInfo
import com.jetbrains.rider.model.debuggerWorker.XamarinIOSWiFiStartInfo
import com.jetbrains.rider.run.xamarin.ios.devices.XamarinIOSConnectedDevice
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSSimulator

class XamarinIOSDebugProfileState(iosExecutable: XamarinIOSExecutable,
                                  val debuggerPort: Int,
                                  executionEnvironment: ExecutionEnvironment)
    : XamarinIOSProfileState(iosExecutable, executionEnvironment) {
    /**
     * Only read for connected devices. While it stays false they debug over USB.
     */
    var isWiFiMode = false

    override fun getName(): String {
        return "Xamarin.iOS Debug State"
    }

    fun createModelStartInfo(device: XamarinIOSDevice): DebuggerStartInfoBase {
        return when (device) {
            is XamarinIOSConnectedDevice -> {
                if (isWiFiMode) {
                    XamarinIOSWiFiStartInfo(debuggerPort, createSessionPropertiesModel(), true)
                } else {
                    // Only the USB variant carries the device udid, which ties the session to that
                    // physical device.
                    XamarinIOSUsbStartInfo(device.udid, debuggerPort, createSessionPropertiesModel(), false)
                }
            }
            is XamarinIOSSimulator -> {
                // Simulators always get Wi-Fi start info, whatever isWiFiMode holds.
                XamarinIOSWiFiStartInfo(debuggerPort, createSessionPropertiesModel(), true)
            }
            else -> {
                // Any other XamarinIOSDevice subtype aborts the run with CantRunException.
                throw CantRunException("Unknown type of device: ${device.javaClass}")
            }
        }
    }

    /**
     * The console shows the target process's output, while the worker handler becomes the result's
     * process handler.
     */
    fun execute(targetProcessHandler: ProcessHandler, workerProcessHandler: DebuggerWorkerProcessHandler): DefaultExecutionResult {
        return DefaultExecutionResult(createConsole(targetProcessHandler), workerProcessHandler)
    }
}
