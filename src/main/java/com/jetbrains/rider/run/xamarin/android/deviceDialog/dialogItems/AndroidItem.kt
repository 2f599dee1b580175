/*
 * Runs an application on a device picked in the Android device dialog. Each subclass supplies its
 * version and the device to use, which for an emulator means launching it first. Both start paths
 * hand that device to the run manager, which deploys and launches. The outcome always comes back
 * as a promise.
 */
package com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems

import com.android.ddmlib.IDevice
import com.android.sdklib.AndroidVersion
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.run.xamarin.android.AndroidManifestFileDescriptor
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunEntity
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunManager
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/**
 * A device the application can run on: a connected device, or an emulator that is started first.
 */
abstract class AndroidItem {
    abstract val version: AndroidVersion

    protected abstract fun device(runManager: XamarinAndroidRunManager): IDevice

    /**
     * port is the debugger's port and is passed through to deployAndRun.
     */
    fun start(lifetime: Lifetime, runnableProject: RunnableProject, port: Int, runManager: XamarinAndroidRunManager,
              startArguments: List<String>, deploy: Boolean, descriptor: AndroidManifestFileDescriptor): Promise<XamarinAndroidRunEntity?> =
        started { runManager.deployAndRun(device(runManager), lifetime, runnableProject, port, startArguments, deploy, descriptor) }

    fun startWithoutDebugging(lifetime: Lifetime, runnableProject: RunnableProject, runManager: XamarinAndroidRunManager,
                              startArguments: List<String>, deploy: Boolean, descriptor: AndroidManifestFileDescriptor): Promise<XamarinAndroidRunEntity?> =
        started { runManager.deployAndRunWithoutDebugging(device(runManager), lifetime, runnableProject, startArguments, deploy, descriptor) }

    /**
     * Copies the run manager's promise into a new one, so an exception thrown while getting the
     * device or starting the run rejects the promise instead of reaching the caller.
     */
    private fun started(run: () -> Promise<XamarinAndroidRunEntity>): Promise<XamarinAndroidRunEntity?> {
        val result = AsyncPromise<XamarinAndroidRunEntity?>()
        try {
            run().done { result.setResult(it) }.rejected { result.setError(it) }
        } catch (e: Exception) {
            result.setError(e)
        }
        return result
    }
}
