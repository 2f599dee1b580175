/*
 * Gates commits of naming edits. While tracking is on and a policy has been remembered, each data
 * change asks the committer to write into the last selected policy. While tracking is off, changes
 * are ignored.
 */
package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingPolicy
import com.jetbrains.rider.util.reactive.IMutablePropertyBase

class NamingChangeTracker(private val namingItemCommitter: NamingItemCommitter) {

    var shouldTrackChanged : Boolean = true

    private var lastSelectedPolicy : IMutablePropertyBase<NamingPolicy>? = null

    fun stopTracking()
    {
        shouldTrackChanged = false
    }

    fun startTracking(policy: IMutablePropertyBase<NamingPolicy>? = null)
    {
        // A null argument keeps the policy remembered earlier and only turns tracking back on.
        if (policy != null)
            lastSelectedPolicy = policy
        shouldTrackChanged = true
    }

    fun handleDataChanged()
    {
        if (!shouldTrackChanged) return

        // Nothing is committed until startTracking has received a policy.
        val policy = lastSelectedPolicy ?: return

        namingItemCommitter.commitCurrentItem(policy)
    }
}
