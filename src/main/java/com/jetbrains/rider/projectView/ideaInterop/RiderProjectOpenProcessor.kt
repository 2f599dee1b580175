/*
 * Opens a solution (a .sln file, or a folder holding one) as a project: the project is kept next to
 * the solution, gets a protocol host with a running backend before its components are built, and the
 * backend is asked to open the solution through the solution model; the project holds one module of
 * the RIDER_MODULE type. When the project is disposed the solution is closed on the backend and the
 * host is handed back to the protocol manager.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.impl.ProjectLifecycleListener
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.projectImport.ProjectOpenProcessor
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.RdSolutionOpenStrategy
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.projectView.path
import com.jetbrains.rider.protocol.ProtocolHost
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.getLifetime
import java.io.File
import javax.swing.Icon

class RiderProjectOpenProcessor : ProjectOpenProcessor() {
    override fun getName(): String = "Solution"

    override fun getIcon(): Icon? = null

    override fun canOpenProject(file: VirtualFile): Boolean = findSolutionFile(file) != null

    override fun doOpenProject(virtualFile: VirtualFile, projectToClose: Project?, forceOpenInNewFrame: Boolean): Project? {
        val solutionFile = findSolutionFile(virtualFile) ?: return null
        return doOpenSolution(projectToClose, forceOpenInNewFrame, RdOpenExistingSolution(solutionFile.path, true))
    }

    companion object {
        private val logger = Logger.getInstance(RiderProjectOpenProcessor::class.java)

        /** The name of the one module (of the RIDER_MODULE type) a solution's project holds. */
        const val moduleName = "RiderModule"

        /** The file itself when it is a .sln; for a folder, the one .sln in it (none when there are several). */
        fun findSolutionFile(file: VirtualFile): File? {
            val ioFile = File(file.path)
            if (!ioFile.isDirectory) return ioFile.takeIf { it.extension.equals("sln", true) }
            return ioFile.listFiles { f: File -> f.isFile && f.extension.equals("sln", true) }?.singleOrNull()
        }

        /** The project folder of a solution: .idea/.idea.<name> next to the .sln. */
        fun projectDirectory(solutionFile: File): File = File(solutionFile.absoluteFile.parentFile, ".idea/.idea.${solutionFile.nameWithoutExtension}")

        @JvmStatic
        fun doOpenSolution(projectToClose: Project?, forceOpenInNewFrame: Boolean, strategy: RdSolutionOpenStrategy): Project? {
            application.assertIsDispatchThread()
            if (projectToClose != null && !forceOpenInNewFrame) ProjectManager.getInstance().closeProject(projectToClose)

            val projectDir = projectDirectory(File(strategy.solutionFilePath))
            projectDir.mkdirs()

            val protocolHost = application.protocolManager.getOrCreate()
            val solutionHost = protocolHost.components.filterIsInstance<SolutionHost>().single()
            solutionHost.assertReadyForSolution()
            val solution = Solution(strategy)

            // The host and the solution must be on the project before its components are built.
            val connection = application.messageBus.connect()
            var attached = false
            connection.subscribe(ProjectLifecycleListener.TOPIC, object : ProjectLifecycleListener {
                override fun beforeProjectLoaded(project: Project) {
                    connection.disconnect()
                    attach(project, protocolHost, solutionHost, solution)
                    attached = true
                }
            })
            try {
                return ProjectManager.getInstance().loadAndOpenProject(projectDir.path)
            } finally {
                connection.disconnect()
                if (!attached) application.protocolManager.release(protocolHost)
            }
        }

        private fun attach(project: Project, protocolHost: ProtocolHost, solutionHost: SolutionHost, solution: Solution) {
            protocolHost.attach(project)
            project.putUserData(ProtocolKeys.protocolHostKey, protocolHost)
            solutionHost.set(solution)
            project.putUserData(SolutionHost.solutionKey, solution)
            ModuleManager.getInstance(project).newModule(File(project.basePath, "$moduleName.iml").path, RiderModuleType.ID)
            logger.info("Opening solution ${solution.path}")
            solution.isLoaded.advise(project.getLifetime()) { loaded -> if (loaded) logger.info("Solution ${solution.path} loaded") }

            Disposer.register(project, Disposable {
                logger.info("Closing solution ${solution.path}")
                solutionHost.remove(solution)
                project.putUserData(SolutionHost.solutionKey, null)
                project.putUserData(ProtocolKeys.protocolHostKey, null)
                application.protocolManager.release(protocolHost)
            })
        }
    }
}
