package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RdExpandProjectTemplateCommand
import com.jetbrains.rider.model.RdExpandProjectTemplateResult
import com.jetbrains.rider.model.RdExpandSolutionFileCommand
import com.jetbrains.rider.model.RdProjectTemplateSession
import com.jetbrains.rider.model.RdStringPair
import com.jetbrains.rider.ideaInterop.fileTypes.sln.SolutionFileType
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.components.ProjectTemplatesHost
import java.io.File

/** The two backend requests of the new solution/project dialog. */
object ReSharperTemplatesInteraction {
    /**
     * Expands a template into [projectDirectory]; the command carries the project folder relative
     * to the solution folder ("." when they are one) and the parameters as name/value pairs.
     */
    fun expandProjectTemplate(session: RdProjectTemplateSession, project: Project?, templateId: String, projectName: String,
                              projectDirectory: File, solutionDirectory: File, parameters: Map<String, String>,
                              hasManyProjects: Boolean): RdExpandProjectTemplateResult {
        val relative = projectDirectory.absoluteFile.toRelativeString(solutionDirectory.absoluteFile).ifEmpty { "." }
        val command = RdExpandProjectTemplateCommand(templateId, projectName, projectDirectory.path, relative,
            parameters.map { RdStringPair(it.key, it.value) })
        return session.expandProjectTemplate.sync(command)
    }

    /**
     * Asks the backend to write <directory>/<name>.sln holding [projectFiles] (files or paths);
     * returns the solution file, null when it wasn't written.
     */
    fun createSolution(name: String, directory: File, projectFiles: List<Any>, protocolHost: IProtocolHost): VirtualFile? {
        val host = protocolHost.components.filterIsInstance<ProjectTemplatesHost>().single()
        directory.mkdirs()
        host.model.expandSolutionFile.sync(RdExpandSolutionFileCommand(name, directory.path, projectFiles.map { File(it.toString()).path }))
        val file = File(directory, name + SolutionFileType.solutionExtensionWithDot)
        return if (file.isFile) LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file) else null
    }
}
