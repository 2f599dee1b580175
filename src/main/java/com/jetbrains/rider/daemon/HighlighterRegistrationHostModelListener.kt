/*
 * Single callback that receives a newly created host model, its lifetime, and whether caching may
 * be used, which defaults to true.
 */
package com.jetbrains.rider.daemon

import com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rider.util.lifetime.Lifetime

interface HighlighterRegistrationHostModelListener {
    fun onRegistrationHostModelCreated(lifetime: Lifetime, hostModel: HighlighterRegistrationHostModel, canUseCaching: Boolean = true)
}
