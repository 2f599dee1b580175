/*
 * Adapts the platform's silent code cleanup action to take its inspection profile from the backend
 * cleanup service. The service either supplies a selected profile or asks for a choice. In the
 * second case a dialog is shown, and the picked profile is saved back to the service as the silent
 * profile. Each profile is rebuilt from its serialized content into an RdInspectionProfile. A
 * runnable set through setPostRunnable is returned to the platform as the post-run step.
 */
package com.jetbrains.rider.actions.impl.cleanup

import com.intellij.analysis.AnalysisScope
import com.intellij.codeInspection.InspectionProfile
import com.intellij.codeInspection.actions.SilentCodeCleanupAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.ProfileDescriptor
import com.jetbrains.rider.model.SelectedSilentProfile
import com.jetbrains.rider.model.ShowDialogToChooseSilentProfile
import com.jetbrains.rider.settings.codeCleanup.model.deserialize

class RiderSilentCodeCleanupAction : SilentCodeCleanupAction() {
    private val LOG : Logger = Logger.getInstance(RiderSilentCodeCleanupAction::class.java)
    /**
     * Null until setPostRunnable is called. getPostRunnable returns it as is.
     */
    private var executeAfter : Runnable? = null
    override fun getProfileForSilentCleanup(project: Project): InspectionProfile? {
        var service = getBackendCodeCleanupService(project)
        when (val result = service.getSilentProfile()) {
            is SelectedSilentProfile -> {
                return toInspectionProfile(result.profile)
            }
            is ShowDialogToChooseSilentProfile -> {
                // Preselects the first recently used profile, or index 0 if there is none. For
                // example, with flags false, true, true the index is 1.
                val selectedIndex = result.allProfiles.withIndex().firstOrNull { it.value.isRecentlyUsed }?.index ?: 0
                val dialog = ChooseSilentCodeCleanupProfileDialog(project, result.allProfiles, selectedIndex)
                return if (dialog.showAndGet()){
                    // Cancelling the dialog or leaving nothing selected returns null without
                    // saving a profile name. Any other result type also yields null.
                    val profile = dialog.selectedProfile ?: return null
                    service.setSilentProfileName(profile.name)
                    toInspectionProfile(profile)
                } else null
            }
            else -> return null
        }
    }

    override fun getPostRunnable(): Runnable? {
        return executeAfter
    }

    fun setPostRunnable(r: Runnable?) {
        executeAfter = r
    }

    private fun toInspectionProfile(profile: ProfileDescriptor): RdInspectionProfile
    {
        // The serialized content is deserialized under the profile's name, and that name is also
        // given to the RdInspectionProfile.
        val content  = profile.ideaProfileContent
        val profileName = profile.name
        var inspectionProfile = RdInspectionProfile(
                content.deserialize(profileName),
                profileName)
        return inspectionProfile
    }

    /**
     * The scope comes from determineInspectionScope instead of the inherited lookup.
     */
    override fun getInspectionScope(dataContext: DataContext, project: Project): AnalysisScope? = determineInspectionScope(dataContext, project)
}
