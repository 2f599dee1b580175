/*
 * Holds the editors of an executable run configuration, hands them out in display order, and loads
 * saved values into them through reset. When tracking is on, each new exe path moves the working
 * directory to the path's parent folder. This happens only on the first change, or when the
 * working directory still equals the previous exe's folder, so a directory the user picked by hand
 * is kept. exeDir carries that previous folder from one path change to the next.
 */
package com.jetbrains.rider.run.configurations.exe

import com.intellij.util.PathUtil
import com.jetbrains.rider.run.configurations.controls.ControlBase
import com.jetbrains.rider.run.configurations.controls.EnvironmentVariablesEditor
import com.jetbrains.rider.run.configurations.controls.FlagEditor
import com.jetbrains.rider.run.configurations.controls.PathSelector
import com.jetbrains.rider.run.configurations.controls.ProgramParametersEditor
import com.jetbrains.rider.run.configurations.controls.RunConfigurationViewModelBase
import com.jetbrains.rider.util.lifetime.Lifetime

open class ExeConfigurationViewModel(
  lifetime: Lifetime,
  val exePathSelector: PathSelector,
  val programParametersEditor: ProgramParametersEditor,
  val workingDirectorySelector: PathSelector,
  val environmentVariablesEditor: EnvironmentVariablesEditor,
  val useExternalConsoleEditor: FlagEditor,
  trackExePathInWorkingDirectoryIfItPossible: Boolean
) : RunConfigurationViewModelBase() {

  /**
   * Parent folder of the last exe path seen. It stays empty until the first path change, and that
   * empty state makes the first change always set the working directory.
   */
  private var exeDir: String = ""

  init {
    if (trackExePathInWorkingDirectoryIfItPossible) {
      exePathSelector.path.advise(lifetime) { newPath ->
        val parentPath = PathUtil.getParentPath(newPath)
        if (exeDir.isNotEmpty()) {
          // Separators are normalised and a trailing slash is dropped on both sides, so
          // "C:\tools\" and "C:/tools" count as the same folder.
          val exeDirUnixDir = PathUtil.toSystemIndependentName(exeDir).trimEnd('/')
          if (exeDirUnixDir == PathUtil.toSystemIndependentName(workingDirectorySelector.path.value).trimEnd('/')) {
            workingDirectorySelector.path.set(parentPath)
          }
        }
        else {
          // With no earlier exe folder there is nothing to compare against, so the working
          // directory simply follows the new exe.
          workingDirectorySelector.path.set(parentPath)
        }
        // Recorded even when the working directory was left alone, so the next comparison uses the
        // latest exe folder.
        exeDir = parentPath
      }
    }
  }

  override fun getControls(): List<ControlBase> {
    return listOf(
      exePathSelector,
      programParametersEditor,
      workingDirectorySelector,
      environmentVariablesEditor,
      useExternalConsoleEditor
    )
  }

  fun reset(exePath: String,
            programParameters: String,
            workingDirectory: String,
            envs: Map<String, String>,
            isPassParentEnvs: Boolean,
            useExternalConsole: Boolean) {
    exePathSelector.path.set(exePath)
    programParametersEditor.parametersString.set(programParameters)
    workingDirectorySelector.path.set(workingDirectory)
    environmentVariablesEditor.envs.set(envs)
    environmentVariablesEditor.isPassParentEnvs.set(isPassParentEnvs)
    useExternalConsoleEditor.isSelected.set(useExternalConsole)
  }
}
