/*
 * Registers a NuGet productivity feature group that holds one feature, the NuGet quick list, which
 * points to its tip file. Trigger.quickList records a use of that feature through
 * FeatureUsageTracker. It uses the same id as the descriptor, so usage is counted against it.
 */
package com.jetbrains.rider.nuget

import com.intellij.featureStatistics.ApplicabilityFilter
import com.intellij.featureStatistics.FeatureDescriptor
import com.intellij.featureStatistics.FeatureUsageTracker
import com.intellij.featureStatistics.GroupDescriptor
import com.intellij.featureStatistics.ProductivityFeaturesProvider

class RiderNuGetProductivityFeaturesProvider : ProductivityFeaturesProvider() {
    companion object {
        private val groupId = "NuGet"
        /**
         * The group id also serves as the group's display name.
         */
        private val nuGetGroupDescriptor = GroupDescriptor(groupId, groupId)
        private val quickListId = "NuGet.QuickList"
    }

    /**
     * Every descriptor is placed in the NuGet group and names this provider as its owner.
     */
    private fun createFeatureDescriptor(id: String, displayName: String, tipFileName: String): FeatureDescriptor {
        return FeatureDescriptor(id, groupId, tipFileName, displayName, 0,
                3, setOf(), 1, this)
    }

    override fun getFeatureDescriptors(): Array<FeatureDescriptor> {
        return arrayOf(createFeatureDescriptor(quickListId, "NuGet Quick List",
                "NuGetQuickList.html"))
    }

    override fun getGroupDescriptors(): Array<GroupDescriptor> {
        return arrayOf(nuGetGroupDescriptor)
    }

    override fun getApplicabilityFilters(): Array<ApplicabilityFilter> {
        // No applicability filters are supplied, so no filter from this provider limits the
        // feature.
        return arrayOf()
    }

    class Trigger {
        companion object {
            private fun triggerFeature(feature: String) {
                FeatureUsageTracker.getInstance().triggerFeatureUsed(feature)
            }

            /**
             * Call this wherever the quick list is used so the tracker counts that use.
             */
            fun quickList() = triggerFeature(quickListId)
        }
    }
}
