package com.jetbrains.rider.test

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.test.framework.persistAllFilesOnDisk
import com.jetbrains.rider.test.framework.waitForFullStartup
import com.jetbrains.rider.test.scriptingApi.openExistingSolution
import java.io.File
import java.lang.reflect.Method
import com.jetbrains.rider.test.scriptingApi.closeSolution as closeAllSolutions

/**
 * Per-test solution fixture: copies a solution from testData/solutions/<name> into the test's temp
 * folder (where a subclass may change it in [preprocessTempDirectory]), opens a solution file with the
 * backend, and stores and closes it after the test.
 */
abstract class BaseTestWithSolutionBase : BaseTestWithShell() {
    companion object {
        const val solutionSourceRootName = "solutions"
        val solutionSourceRootDirectory: File get() = File(testDataDirectory, solutionSourceRootName)
    }

    /** When true, the backend keeps no solution caches, so every open starts from a clean state. */
    open val clearCaches: Boolean = true
    open val waitForCaches: Boolean = false

    /** The name of the solution folder the test works on, under the temp test folder. */
    var activeSolution: String = ""
    private var activePrefix: String? = null
    val activeSolutionDirectory: File
        get() = File(tempTestDirectory, listOfNotNull(activePrefix, activeSolution).joinToString(File.separator))

    @JvmName("testEnvironmentOf") protected fun Method.getTestEnvironment() = getTestEnvironment(this)

    /** Called on the copied solution folder before the solution is opened. */
    open fun preprocessTempDirectory(tempDir: File) {}

    /**
     * Copies the files of solution [solutionName] that pass [filter] into the temp test folder (under
     * [prefix] when given), makes it the active solution, preprocesses it and returns its folder.
     */
    fun putSolutionToTempTestDir(solutionName: String, prefix: String?, filter: (File) -> Boolean): File {
        val source = File(solutionSourceRootDirectory, solutionName)
        if (!source.isDirectory) throw IllegalStateException("Solution '$solutionName' not found in $solutionSourceRootDirectory")
        activeSolution = solutionName
        activePrefix = prefix
        val target = activeSolutionDirectory
        target.mkdirs()
        source.walkTopDown().filter { it.isFile && filter(it) }.forEach { it.copyTo(File(target, it.relativeTo(source).path), true) }
        preprocessTempDirectory(target)
        return target
    }

    /** Opens this solution file and waits until the backend has loaded it (and its caches, if asked). */
    fun File.doOpenSolution(params: OpenSolutionParams): Project {
        persistSolutionCaches(!clearCaches)
        val project = openExistingSolution(params.backendLoadedTimeoutInSec, RdOpenExistingSolution(path, params.restoreNuGetPackages))
        if (params.waitForCaches || waitForCaches) waitForFullStartup(project)
        return project
    }

    /** Writes every open document of every open project to disk. */
    fun storeCurrentSolutionState() {
        for (project in ProjectManager.getInstance().openProjects) persistAllFilesOnDisk(project)
    }

    fun closeSolution(project: Project?) {
        if (project == null || project.isDisposed) return
        closeAllSolutions(false)
    }
}
