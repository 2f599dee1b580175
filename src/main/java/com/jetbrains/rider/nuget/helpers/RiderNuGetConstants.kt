/*
 * Shared NuGet defaults: the silent and forced notification modes, and an empty project set and
 * package list reused rather than rebuilt.
 */
package com.jetbrains.rider.nuget.helpers

import com.jetbrains.rider.model.RdNuGetNotificationMode
import com.jetbrains.rider.model.RdNuGetProjects
import com.jetbrains.rider.model.RdNuGetSmartMetadata

class RiderNuGetConstants {
    companion object {
        val silentMode = RdNuGetNotificationMode.ErrorOnly
        val forceMode = RdNuGetNotificationMode.Always

        val emptyProjects = RdNuGetProjects(emptyList())
        val emptyPackages = emptyList<RdNuGetSmartMetadata>()
    }
}
