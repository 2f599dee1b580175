/*
 * Holds the NuGet tool window's icons as shared constants. Some are loaded from bundled images by
 * resource path, and others are reused from the platform and common icon sets, so every NuGet view
 * draws the same icon for the same action.
 */
package com.jetbrains.rider.nuget.helpers

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.IconLoader
import com.jetbrains.rider.icons.ReSharperCommonIcons
import com.jetbrains.rider.icons.RotatedIconWrapper

class RiderNuGetIcons {
    companion object {
        val Main = IconLoader.getIcon("/rider/toolwindows/toolWindowNuGet.png")

        val Progress = RotatedIconWrapper.RotatedIcon(AllIcons.Process.State.GreyProgr)

        val Restore = IconLoader.getIcon("/rider/nuget/restore.png")
        /**
         * Apply shares its image with Upgrade, and BulkUpgrade shares one with UpgradeAvailable,
         * so each pair looks identical.
         */
        val Apply = IconLoader.getIcon("/rider/nuget/upgrade.png")
        val Upgrade = IconLoader.getIcon("/rider/nuget/upgrade.png")
        val Downgrade = IconLoader.getIcon("/rider/nuget/downgrade.png")
        val UpgradeAvailable = IconLoader.getIcon("/rider/nuget/upgradeavailable.png")

        val Install = ReSharperCommonIcons.create
        val Remove = ReSharperCommonIcons.remove
        val Edit = AllIcons.Actions.Edit

        val Unknown = AllIcons.Toolbar.Unknown
        val Empty = AllIcons.Nodes.EmptyNode

        val BulkUpgrade  = IconLoader.getIcon("/rider/nuget/upgradeavailable.png")

        // The same icons under the lower-case names some callers use.
        @get:JvmName("mainIcon") val main get() = Main
        @get:JvmName("restoreIcon") val restore get() = Restore
        @get:JvmName("upgradeIcon") val upgrade get() = Upgrade
        @get:JvmName("downgradeIcon") val downgrade get() = Downgrade
        @get:JvmName("installIcon") val install get() = Install
        @get:JvmName("removeIcon") val remove get() = Remove
        @get:JvmName("bulkUpgradeIcon") val bulkUpgrade get() = BulkUpgrade
    }
}
