/*
 * Holds back changes of a document's markup while a suppression is active: FULL holds back additions
 * of highlighters whose attribute is bulk-updatable (they are added in bulk on release) and
 * deletions, DELETION only deletions; deletions only of highlighters whose attribute is recyclable.
 * Suppressions come from rules (a property that is true while the suppression holds) or from
 * callers for a lifetime; when the last one ends, the release handlers run.
 */
package com.jetbrains.rider.daemon

import com.jetbrains.rider.internal.flags.RiderInternalFlags
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Signal

enum class MarkupSuppressionKind { FULL, DELETION }

class RiderMarkupSuppressor(private val lifetime: Lifetime,
                            private val registrationHost: HighlighterRegistrationHost,
                            private val riderInternalFlags: RiderInternalFlags) {
    private val active = mutableMapOf<MarkupSuppressionKind, Int>()
    private val released = Signal<Unit>()

    private fun isActive(kind: MarkupSuppressionKind) = (active[kind] ?: 0) > 0

    val isSuppressed: Boolean get() = MarkupSuppressionKind.values().any { isActive(it) }

    fun shouldSuppressAddition(attributeId: String): Boolean =
        isActive(MarkupSuppressionKind.FULL) && registrationHost.isBulkUpdatable(attributeId)

    fun shouldSuppressDeletion(attributeId: String?): Boolean =
        isSuppressed && attributeId != null && registrationHost.isRecyclable(attributeId)

    /** Suppresses for as long as the lifetime lasts. */
    fun suppress(lifetime: Lifetime, kind: MarkupSuppressionKind) {
        if (lifetime.isTerminated) return
        active[kind] = (active[kind] ?: 0) + 1
        lifetime.add { release(kind) }
    }

    /** Suppresses whenever the rule's value is true, for as long as the lifetime lasts. */
    fun addSuppressionRule(lifetime: Lifetime, kind: MarkupSuppressionKind, rule: ISource<Boolean>) {
        var on = false
        rule.advise(lifetime) { value ->
            if (value == on) return@advise
            on = value
            if (value) active[kind] = (active[kind] ?: 0) + 1 else release(kind)
        }
        lifetime.add { if (on) { on = false; release(kind) } }
    }

    /** The handler runs each time the last suppression ends. */
    fun adviseReleased(lifetime: Lifetime, handler: () -> Unit) = released.advise(lifetime) { handler() }

    private fun release(kind: MarkupSuppressionKind) {
        active[kind] = (active[kind] ?: 1) - 1
        if (!isSuppressed && !lifetime.isTerminated) released.fire(Unit)
    }
}
