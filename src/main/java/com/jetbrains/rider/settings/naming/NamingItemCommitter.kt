/*
 * Writes the policy returned by the registered provider into the given property, then refreshes
 * the view. set must be called before the first commit.
 */
package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingPolicy
import com.jetbrains.rider.util.reactive.IMutablePropertyBase

class NamingItemCommitter(private val viewRefresher: ViewRefresher) {

    private var policyProvider: ICurrentPolicyProvider? = null

    fun set(provider: ICurrentPolicyProvider)
    {
        policyProvider = provider
    }

    fun commitCurrentItem(lastSelectedPolicy : IMutablePropertyBase<NamingPolicy>) {
        assert(policyProvider != null)
        // The provider's current policy replaces the property's value. The refresh after it shows
        // the new value.
        lastSelectedPolicy.set(policyProvider!!.get())
        viewRefresher.refresh()
    }
}
