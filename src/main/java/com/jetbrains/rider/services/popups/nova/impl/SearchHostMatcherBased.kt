/*
 * Gives identifier-matching search hosts a default filter by wiring their reactive properties to
 * an IdentifierMatcherFilter for the given lifetime.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.SearchHost
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.flowInto
import com.jetbrains.rider.util.reactive.whenFalse

interface SearchHostMatcherBased : SearchHost {
    override val isValid: OptProperty<Boolean>

    override fun createFilter(lifetime: Lifetime): PopupItemsFilter {
        val filter = IdentifierMatcherFilter(lifetime, searchString, searchBy)

        isPending.whenFalse(lifetime) {
            // Whenever pending turns false, validity is set to whether any items matched, and a
            // filter with no output yet counts as valid.
            isValid.set(filter.outputItems.valueOrNull?.isNotEmpty() ?: true)
        }

        filter.matcher.flowInto(lifetime, searchHitAdorner) {
            it?.let { MatcherHitHighlightAdorner(it, searchBy) }
        }
        isPending.flowInto(lifetime, filter.isBusy)

        return filter
    }
}
