/*
 * Builds the run profile state for a Xamarin.Mac app bundle from the executor the user picked. The
 * bundle's inner executable path is derived from the configuration's working directory and app
 * identifier. It then goes to a debug state together with a free port, or to a plain run state.
 */
package com.jetbrains.rider.run.configurations.xamarin.mac

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.run.configurations.IExecutorFactory
import com.jetbrains.rider.run.xamarin.mac.XamarinMacDebugProfileState
import com.jetbrains.rider.run.xamarin.mac.XamarinMacRunProfileState
import com.jetbrains.rider.util.NetUtils

import java.io.File
import java.nio.file.Paths

class XamarinMacExecutorFactory(private val macParameters: XamarinMacConfigurationParameters)
  : IExecutorFactory {
  override fun create(executorId: String, environment: ExecutionEnvironment): RunProfileState {


    val appPath = with(macParameters) {
      // Example: workingDirectory /w and appIdentifier Foo give /w/Foo.app/Contents/MacOS/Foo, so
      // the executable inside the bundle must carry the identifier as its name.
      Paths.get(workingDirectory, appIdentifier + ".app", "Contents", "MacOS", appIdentifier).toFile()
    }

    if (executorId == DefaultDebugExecutor.EXECUTOR_ID) {
      // A free port is looked up only on the debug path, with 8765 passed to NetUtils, so plain
      // runs never probe ports.
      val freePort = NetUtils.findFreePort(8765)
      return XamarinMacDebugProfileState(freePort, environment, appPath.path)
    }
    else if (executorId == DefaultRunExecutor.EXECUTOR_ID) {
      return XamarinMacRunProfileState(environment, appPath.path)
    }

    // Any executor id other than the default debug or run one ends here with CantRunException.
    throw CantRunException("Unsupported executor $executorId")
  }
}
