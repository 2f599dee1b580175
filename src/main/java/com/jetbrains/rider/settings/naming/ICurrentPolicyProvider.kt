package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingPolicy

/** Gives the naming policy as the user has edited it so far. */
interface ICurrentPolicyProvider {
    fun get(): NamingPolicy
}

/** Redraws a view after its data changed. */
interface ViewRefresher {
    fun refresh()
}
