/*
 * Acts as a search host that leaves filtering to a protocol filter model. Typed input flows into
 * the search string. Each created filter pushes that string to the model and pulls the model's
 * validity back into isValid. The filter returned passes items through unchanged and is never
 * busy. Turning the host inactive clears the input, and always-active mode forces the host active
 * and logs an error if it is switched off.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.model.popups.RdFilterModel
import com.jetbrains.rider.services.popups.nova.PopupItemAdorner
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.SearchByKind
import com.jetbrains.rider.services.popups.nova.SearchHost
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.flowInto
import com.jetbrains.rider.util.reactive.whenFalse
import com.jetbrains.rider.util.reactive.whenTrue

class ProtocolProxySearchHost(lifetime: Lifetime, private val filterModel: RdFilterModel) : SearchHost {
    companion object {
        private val LOG = Logger.getInstance(ProtocolProxySearchHost::class.java)
    }

    private val mySearchString = Property("")
    private val myIsValid = OptProperty(true)
    private val myIsPending = OptProperty(false)
    override val searchHitAdorner: IProperty<PopupItemAdorner?> = Property<PopupItemAdorner?>(null)
    override val searchString: Property<String>
        get() = mySearchString
    override val isValid: OptProperty<Boolean>
        get() = myIsValid
    override val isPending: OptProperty<Boolean>
        get() = myIsPending

    /**
     * Copies input items to output untouched, because this host leaves matching to the filter
     * model.
     */
    private class IdentityPopupItemsFilter(lifetime: Lifetime) : PopupItemsFilterBase() {
        init {
            myInputItems.flowInto(lifetime, myOutputItems)
            myIsBusy.set(false)
        }
    }

    override val inputString = Property("")
    override val isActive = Property(false)
    override val isAlwaysActive = Property(false)
    /**
     * Reading searchBy always throws and assignments are discarded, so callers must not rely on
     * this property.
     */
    override var searchBy: SearchByKind
        get() = throw UnsupportedOperationException()
        set(value) {

        }

    override fun createFilter(lifetime: Lifetime): PopupItemsFilter {
        // These links last only as long as the filter's lifetime, so each created filter keeps the
        // model in sync only while that filter is alive.
        searchString.flowInto(lifetime, filterModel.searchString)

        filterModel.isValid.flowInto(lifetime, myIsValid)

        return IdentityPopupItemsFilter(lifetime)
    }

    override fun commitPendingChanges() {
        // Nothing is buffered, so there is nothing to commit
    }

    init {
        inputString.flowInto(lifetime, searchString)

        isAlwaysActive.whenTrue(lifetime) { lt ->
            isActive.value = true // Always-active mode forces the host active
            isActive.whenFalse(lt) {
                LOG.error("SearchHost is into 'isAlwaysActive' mode, but somebody's modified 'isActive' property to false.")
            }
        }

        isActive.change.advise(lifetime) { isIt ->
            if (!isIt) {
                // Searching is turned off
                inputString.value = ""
            }
        }
    }
}
