/*
 * Describes the Empty Solution entry of the dialog. Its settings panel comes from the shared
 * generator base, with a solution name and folder but no project. expand asks the backend to write
 * a solution file with no projects into the chosen folder. It then opens that file as the current
 * solution, and runs git init for it when the Git box is ticked.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.icons.AllIcons
import com.jetbrains.rider.model.RdOpenCreatedSolution
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialogContext
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateTransferableModel
import com.jetbrains.rider.projectView.ideaInterop.RiderProjectOpenProcessor
import javax.swing.Icon

/** The empty solution: the backend writes a solution file without projects, which is then opened. */
class ReSharperSolutionTemplate : RiderProjectTemplate {
    override val group: String? = null
    override val name = "Empty Solution"
    override val icon: Icon get() = AllIcons.Nodes.Folder
    override val keywords: Array<String> get() = arrayOf(name, "solution")

    override fun createGenerator(context: ProjectTemplateDialogContext, transferableModel: ProjectTemplateTransferableModel): RiderProjectTemplateGenerator =
        object : ReSharperTemplateGeneratorBase(transferableModel, true, false, null) {
            init {
                title.setLabels(arrayOf(name))
                // Suggests Solution, or Solution1, Solution2 and so on when the location already
                // holds a folder of that name. This runs before initialize attaches the listeners,
                // so solutionNameSetByUser stays false.
                solutionNameField.text = getPossibleName("Solution")
                initialize()
            }

            override fun expand() {
                // getSolutionDirectory gives null when the location or the solution name is empty,
                // and expand then throws.
                val directory = getSolutionDirectory() ?: throw Exception("No solution directory")
                val solutionFile = ReSharperTemplatesInteraction.createSolution(solutionName, directory, emptyList(), context.protocolHost)
                    ?: throw Exception("The solution file wasn't created in $directory")
                val project = RiderProjectOpenProcessor.doOpenSolution(context.project, false, RdOpenCreatedSolution(emptyList(), true, solutionFile.path, false))
                // vcsPanel is present because createSolution is true. initRepository returns early
                // when the box is unticked or the opened project has no base path.
                vcsPanel?.initRepository(project)
            }
        }
}
