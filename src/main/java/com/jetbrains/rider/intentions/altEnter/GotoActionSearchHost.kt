/*
 * The popup search box of the Go to Action part: typed text goes to the controller as its search
 * string, and the search stays pending until the controller has its results. The controller
 * already searches, so the items it publishes are shown as they are.
 */
package com.jetbrains.rider.intentions.altEnter

import com.jetbrains.rider.services.popups.nova.PopupItemAdorner
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.SearchByKind
import com.jetbrains.rider.services.popups.nova.SearchHost
import com.jetbrains.rider.services.popups.nova.impl.PopupItemsFilterBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.flowInto

class GotoActionSearchHost(lifetime: Lifetime, private val controller: GotoActionController) : SearchHost {
    override val searchString = Property("")
    override val isValid = OptProperty(true)
    override val isPending = OptProperty(false)
    override val searchHitAdorner: IProperty<PopupItemAdorner?> = Property<PopupItemAdorner?>(null)
    override val inputString = Property("")
    override val isActive = Property(false)
    override val isAlwaysActive = Property(false)
    override var searchBy: SearchByKind = SearchByKind.AllText

    private class IdentityFilter(lifetime: Lifetime) : PopupItemsFilterBase() {
        init {
            myInputItems.flowInto(lifetime, myOutputItems)
            myIsBusy.set(false)
        }
    }

    init {
        inputString.flowInto(lifetime, searchString)
        searchString.flowInto(lifetime, controller.searchString)
        controller.isReady.advise(lifetime) { isPending.set(!it) }
    }

    override fun createFilter(lifetime: Lifetime): PopupItemsFilter = IdentityFilter(lifetime)

    override fun commitPendingChanges() {
        // Every typed change goes to the controller at once, so nothing waits here.
    }
}
