/*
 * Code cleanup through the backend: which files it takes, the backend's cleanup service, the
 * inspection and problem descriptors that carry a backend profile through the IDE's cleanup, the
 * cleanup scopes and the profile chooser.
 */
package com.jetbrains.rider.actions.impl.cleanup

import com.intellij.analysis.AnalysisScope
import com.intellij.codeInspection.InspectionProfile
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.QuickFix
import com.intellij.codeInspection.ex.Tools
import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionsSupport
import com.jetbrains.rider.actions.base.RiderAnAction
import com.jetbrains.rider.actions.impl.cleanup.scopes.RiderProjectScopeItem
import com.jetbrains.rider.actions.impl.cleanup.scopes.createSolutionScope
import com.jetbrains.rider.model.CodeCleanupArgs
import com.jetbrains.rider.model.CodeCleanupModel
import com.jetbrains.rider.model.ProfileDescriptor
import com.jetbrains.rider.model.SilentProfileResult
import com.jetbrains.rider.platform.RiderBackendFeatureSupportProvider
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.util.idea.getLifetime
import com.jetbrains.rider.util.idea.syncFromBackend
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.ListSelectionModel

object RiderCodeCleanupSupport : RiderBackendFeatureSupportProvider {
    private const val reSharperId = "SilentCodeCleanup"

    fun getSupportPolicy(element: PsiElement): RiderActionCallStrategy {
        val file = element.containingFile ?: return RiderActionCallStrategy.FRONTEND_ONLY
        return RiderActionsSupport.getCallStrategy(file, null, reSharperId)
    }

    override fun isAvailable(language: Language): Boolean = RiderActionsSupport.forLanguage(language) != null
}

/** The backend's code cleanup for one project. */
class RiderCodeCleanupService(private val project: Project, private val model: CodeCleanupModel) {
    fun getSilentProfile(): SilentProfileResult? = model.getSilentProfile.syncFromBackend(Unit, project)

    fun setSilentProfileName(name: String) {
        model.setSilentProfile.syncFromBackend(name, project)
    }

    fun runCodeCleanup(items: List<ProjectModelNode>, profileName: String) {
        model.run.syncFromBackend(CodeCleanupArgs(items.map { it.id }.toIntArray(), profileName), project)
    }
}

private val cleanupServiceKey = Key<RiderCodeCleanupService>("rider.CodeCleanupService")

fun getBackendCodeCleanupService(project: Project): RiderCodeCleanupService =
    project.getUserData(cleanupServiceKey) ?: RiderCodeCleanupService(project, CodeCleanupModel.create(project.getLifetime(), project.protocol))
        .also { project.putUserData(cleanupServiceKey, it) }

/** The inspection that stands for a whole backend cleanup profile: every file it takes gets one descriptor. */
class RdInspectionTool(val profileName: String) : LocalInspectionTool() {
    override fun getShortName(): String = "RiderCodeCleanup"

    override fun getDisplayName(): String = "Code cleanup: $profileName"

    override fun checkFile(file: PsiFile, isOnTheFly: Boolean): Array<ProblemDescriptor>? =
        if (RiderCodeCleanupSupport.getSupportPolicy(file).isBackendInvolved()) arrayOf(RdProblemDescriptor(file, profileName)) else null
}

/** A file that the backend cleans up with the named profile. */
class RdProblemDescriptor(val psiFile: PsiFile, val profileName: String) : ProblemDescriptor {
    override fun getPsiElement(): PsiElement = psiFile
    override fun getDescriptionTemplate(): String = "Clean up with '$profileName'"
    override fun getFixes(): Array<QuickFix<*>> = emptyArray()
}

/** A backend cleanup profile as an inspection profile of one backend inspection. */
class RdInspectionProfile(private val profile: InspectionProfile?, private val profileName: String) : InspectionProfile {
    private val tools = RdCodeCleanupTools(profileName)

    override fun getName(): String = profileName

    override fun getAllEnabledInspectionTools(project: Project): List<Tools> = listOf(tools) + (profile?.getAllEnabledInspectionTools(project) ?: emptyList())
}

/** The cleanup the backend runs with its own profile chooser. */
class RiderCodeCleanupAction : RiderAnAction("CodeCleanup")

/** The project chosen in the context, or else the whole solution. */
fun determineInspectionScope(dataContext: DataContext, project: Project): AnalysisScope =
    RiderProjectScopeItem.tryCreateProjectScope(dataContext)?.scope ?: createSolutionScope(project)

/** Lets the user pick the profile for silent cleanups. */
class ChooseSilentCodeCleanupProfileDialog(project: Project, private val profiles: List<ProfileDescriptor>, selectedIndex: Int) : DialogWrapper(project) {
    private val list = JList(DefaultListModel<String>().apply { profiles.forEach { addElement(it.name) } })

    init {
        title = "Choose Silent Code Cleanup Profile"
        list.selectionMode = ListSelectionModel.SINGLE_SELECTION
        list.selectedIndex = selectedIndex
        init()
    }

    val selectedProfile: ProfileDescriptor? get() = profiles.getOrNull(list.selectedIndex)

    override fun createCenterPanel(): JComponent = list
}
