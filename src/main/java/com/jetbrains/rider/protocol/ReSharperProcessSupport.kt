/*
 * What starting the backend process rests on: its config, system and cache-flag locations, the
 * backend parts that installed plugins bring, the native-image step on Windows, and what happens
 * when the process dies unasked.
 */
package com.jetbrains.rider.protocol

import com.intellij.ide.plugins.PluginManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.Messages
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.util.idea.application
import java.io.File

private const val hostFolderName = "resharper-host"

fun defaultResharperHostConfigDir(): File = File(PathManager.getConfigPath(), hostFolderName)

fun defaultResharperHostSystemDir(): File = File(PathManager.getSystemPath(), hostFolderName)

/** Inside the system folder, so erasing that folder also clears the flag. */
fun defaultResharperHostSystemInvalidateFlag(): File = File(defaultResharperHostSystemDir(), ".invalidate-caches")

/**
 * The backend parts of installed plugins, from each plugin's `dotnet` folder: packages (*.nupkg),
 * the folder itself when it holds assemblies, and its `projectTemplates` folder.
 */
fun defaultAdditionalDotNetPlugins(): ReSharperProcess.Companion.AdditionalPlugins {
    val nuggets = ArrayList<File>()
    val folders = ArrayList<Pair<com.intellij.ide.plugins.IdeaPluginDescriptor, File>>()
    val templates = ArrayList<File>()
    for (descriptor in PluginManager.getPlugins()) {
        val dotnet = File(descriptor.path ?: continue, "dotnet")
        if (!dotnet.isDirectory) continue
        dotnet.listFiles { f: File -> f.extension.equals("nupkg", true) }?.let { nuggets.addAll(it) }
        if (dotnet.listFiles { f: File -> f.extension.equals("dll", true) }?.isNotEmpty() == true) folders.add(descriptor to dotnet)
        File(dotnet, "projectTemplates").takeIf { it.isDirectory }?.let { templates.add(it) }
    }
    return ReSharperProcess.Companion.AdditionalPlugins(nuggets, folders, templates)
}

/** Tells the user that the backend died and where its output went (logged only in tests). */
fun processTerminatedRunnable(message: String): Runnable = Runnable {
    Logger.getInstance(ReSharperProcess::class.java).warn(message)
    if (!application.isUnitTestMode && !application.isHeadlessEnvironment)
        Messages.showErrorDialog(message, "Backend Process Exited")
}

/**
 * Precompiles the backend's assemblies to native images on Windows, once per backend executable, in
 * the background.
 */
object ReSharperProcessNgen {
    private val logger = Logger.getInstance(ReSharperProcessNgen::class.java)

    fun runNGenLaterIfNeeded() {
        val windows = System.getenv("WINDIR") ?: return
        val ngen = File(windows, "Microsoft.NET/Framework64/v4.0.30319/ngen.exe").takeIf { it.exists() } ?: return
        val executable = RiderEnvironment.reSharperHostExecutable
        val stamp = File(defaultResharperHostSystemDir(), "ngen-${executable.lastModified()}.done")
        if (stamp.exists()) return
        application.executeOnPooledThread {
            val exit = ProcessBuilder(ngen.path, "install", executable.path).inheritIO().start().waitFor()
            if (exit == 0) stamp.apply { parentFile.mkdirs() }.writeText("") else logger.warn("ngen exited with $exit")
        }
    }
}
