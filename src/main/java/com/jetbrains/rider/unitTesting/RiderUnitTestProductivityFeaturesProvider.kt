/*
 * Declares a single "UnitTest" feature group holding one quick list feature for IntelliJ
 * feature-usage statistics and tips. Trigger.quickList records each use of that feature through
 * FeatureUsageTracker. The declared feature and the recorded usage both use quickListId, which
 * keeps them matched.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.featureStatistics.ApplicabilityFilter
import com.intellij.featureStatistics.FeatureDescriptor
import com.intellij.featureStatistics.FeatureUsageTracker
import com.intellij.featureStatistics.GroupDescriptor
import com.intellij.featureStatistics.ProductivityFeaturesProvider

class RiderUnitTestProductivityFeaturesProvider : ProductivityFeaturesProvider() {

    companion object {
        private val groupId = "UnitTest"

        /**
         * The group id is also used as the group's display text.
         */
        private val unitTestGroupDescriptor = GroupDescriptor(groupId, groupId)

        private val quickListId = "UnitTest.QuickList"

    }

    override fun getGroupDescriptors(): Array<GroupDescriptor> {
        return arrayOf(unitTestGroupDescriptor)
    }

    override fun getFeatureDescriptors(): Array<FeatureDescriptor> {
        return arrayOf(createFeatureDescriptor(quickListId, "Unit Testing Quick List", "UnitTestQuickList.html"))
    }

    private fun createFeatureDescriptor(id: String, displayName: String, tipFileName: String): FeatureDescriptor {
        // Every feature made here joins the UnitTest group, uses the same fixed numeric settings,
        // and has an empty dependency set.
        return FeatureDescriptor(id, groupId, tipFileName, displayName, 0, 3, emptySet(), 1, this)
    }

    override fun getApplicabilityFilters(): Array<ApplicabilityFilter> {
        // Returns an empty array, so no applicability filters are supplied.
        return arrayOf()
    }

    class Trigger {

        companion object {

            /**
             * Call this each time the quick list is used, so the tracker counts that use against
             * quickListId.
             */
            fun quickList() {
                trackFeatureUsage(quickListId)
            }

            private fun trackFeatureUsage(featureId: String) {
                FeatureUsageTracker.getInstance().triggerFeatureUsed(featureId)
            }
        }


    }

}
