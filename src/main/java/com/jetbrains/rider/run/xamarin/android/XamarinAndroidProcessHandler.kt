package com.jetbrains.rider.run.xamarin.android

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import java.io.OutputStream

/**
 * The application running on the device, seen through its log reader: it ends when the log
 * reader ends, and stopping it force-stops the application and the log reader.
 */
class XamarinAndroidProcessHandler(private val runEntity: XamarinAndroidRunEntity,
                                   private val adb: XamarinAndroidSdkHandler,
                                   private val logcatHandler: ProcessHandler) : ProcessHandler() {
    init {
        logcatHandler.addProcessListener(object : ProcessAdapter() {
            override fun processTerminated(event: ProcessEvent) = notifyProcessTerminated(event.exitCode)
        })
    }

    override fun destroyProcessImpl() {
        adb.sendShellCommandViaAdbAndWait(runEntity.device, arrayOf("am", "force-stop", runEntity.applicationName))
        logcatHandler.destroyProcess()
    }

    override fun detachProcessImpl() {
        logcatHandler.detachProcess()
    }

    override fun detachIsDefault() = false
    override fun getProcessInput(): OutputStream? = null
}
