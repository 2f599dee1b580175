/*
 * Per-project component that publishes named file and folder locations into the solution's
 * diagnostics model as soon as it is constructed. Each entry is stored in the model's specialPaths
 * map under its title, so a repeated title replaces the earlier entry. The list covers IDE
 * directories from PathManager, the frontend and backend log files and log configurations, and the
 * project's base and .idea folders.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.AbstractProjectComponent
import com.intellij.openapi.project.Project
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.model.DiagnosticsModel
import com.jetbrains.rider.model.RdSpecialPath
import com.jetbrains.rider.model.RdSpecialPathKind
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.projectView.solution
import java.io.File

class RiderSpecialPathsHost(project: Project) : AbstractProjectComponent(project) {
    /**
     * Read through the getter on every access rather than cached, so each write goes to the model
     * of the project's current solution.
     */
    private val diagnosticsModel: DiagnosticsModel get() = myProject.solution.diagnosticsModel

    /**
     * Unlike addFolder, the path is not null-checked, and an empty description is stored when none
     * is given.
     */
    fun addFile(title: String, path: String, description: String = "") {
        diagnosticsModel.specialPaths[title] = RdSpecialPath(title, description, path, RdSpecialPathKind.File)
    }

    // a null path is skipped
    fun addFolder(title: String, path: String?, description: String = "") {
        if (path != null) {
            diagnosticsModel.specialPaths[title] = RdSpecialPath(title, description, path, RdSpecialPathKind.Folder)
        }
    }

    init {
        addFolder("HomePath", PathManager.getHomePath(), "Installation home directory")
        addFolder("SystemPath", PathManager.getSystemPath(), "System directory")
        addFolder("ConfigPath", PathManager.getConfigPath(), "Config directory")
        addFolder("BinPath", PathManager.getBinPath(), "Bin directory")
        addFolder("LibPath", PathManager.getLibPath(), "Lib directory")
        addFolder("OptionsPath", PathManager.getOptionsPath(), "Options directory")
        addFolder("PluginsPath", PathManager.getPluginsPath(), "PLUGINS Main directory")
        addFolder("PluginTempPath", PathManager.getPluginTempPath(), "PLUGINS Temp directory")
        addFolder("PreInstalledPluginsPath", PathManager.getPreInstalledPluginsPath(), "PLUGINS PreInstalled directory")
        addFolder("ScratchPath", PathManager.getScratchPath(), "MISC Scratch directory")
        addFolder("TempPath", PathManager.getTempPath(), "MISC Temp directory")
        addFolder("LOGS folder", PathManager.getLogPath(), "LOGS folder")
        // Log file paths are built by appending to the log directory, so a log path of L gives
        // L/frontend.log.
        addFile("LOGS frontend.log", PathManager.getLogPath() + "/frontend.log")
        addFile("LOGS backend.log", PathManager.getLogPath() + "/backend.log")
        addFile("LOG CONF frontend", RiderEnvironment.logFrontendConf)
        addFile("LOG CONF backend", RiderEnvironment.logBackendConf)

        // A project without a base path gets neither entry.
        addFolder("PROJECT BasePath", project.basePath)
        addFolder("PROJECT StorePath", project.basePath?.let { File(it, ".idea").path })
    }
}
