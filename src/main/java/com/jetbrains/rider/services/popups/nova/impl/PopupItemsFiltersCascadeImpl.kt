/*
 * Joins a list of filters into one composite filter. The cascade's input feeds the first filter,
 * each filter's output feeds the next, and the last filter's output becomes the cascade's output.
 * An empty list passes input straight to output. Incoming execute, expand and delete signals are
 * forwarded to every filter, and the cascade is busy whenever any filter is.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.PopupItemsFiltersCascade
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.ViewableList
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.flowInto
import com.jetbrains.rider.util.reactive.hasTrueValue

class PopupItemsFiltersCascadeImpl(lifetime: Lifetime) : PopupItemsFilterBase(), PopupItemsFiltersCascade {
    /**
     * Each next() ends the previous linkage lifetime, so links from the old filter order are
     * dropped before the new chain is built.
     */
    private val linkageLifetimes = SequentialLifetimes(lifetime)

    override val filters = ViewableList<PopupItemsFilter>()

    init {
        val busyChanged = Signal.Void()

        // Relink the whole chain on every change of the filter list
        filters.advise(lifetime) {
            val lifetime = linkageLifetimes.next()

            if (filters.size == 0)
                myInputItems.flowInto(lifetime, myOutputItems) { x -> x }
            else {
                // Consecutive pairs come from windowed(2, 1): for filters A, B, C this gives (A,
                // B) and (B, C), so A feeds B and B feeds C.
                filters.windowed(2, 1, false, { arrayOf(it[0], it[1]) }).forEach { (x, y) ->
                    x.outputItems.flowInto(lifetime, y.inputItems)
                }
                inputItems.flowInto(lifetime, filters[0].inputItems)
                filters[filters.size - 1].outputItems.flowInto(lifetime, myOutputItems)
            }
            busyChanged.fire()
        }

        filters.view(lifetime) { lt, _, filter ->

            incomingDelete.flowInto(lt, filter.incomingDelete)
            incomingExecute.flowInto(lt, filter.incomingExecute)
            incomingExpand.flowInto(lt, filter.incomingExpand)
            filter.isBusy().change.advise(lt) { busyChanged.fire() }
        }

        busyChanged.advise(lifetime) {
            myIsBusy.set(filters.any { it.isBusy().hasTrueValue })
        }
    }
}
