// Stand-in for the protocol library's text buffer that keeps one text in step on two ends.
package com.jetbrains.rider.framework.text.impl

import com.jetbrains.rider.framework.IIdentities
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.framework.base.IRdBindable
import com.jetbrains.rider.framework.text.*
import com.jetbrains.rider.framework.text.intrinsics.RdTextBufferChange
import com.jetbrains.rider.framework.text.intrinsics.RdTextBufferState
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The end that listens on the socket (the front end) is the master. Each end counts its own changes
 * in the version; the other end's changes come in through [advise].
 */
class RdDeferrableTextBuffer(val delegatedBy: RdTextBufferState) : IDeferrableITextBuffer, IRdBindable by delegatedBy, IPrintable {
    private val text = StringBuilder()
    private val remoteChanges = Signal<RdTextChange>()
    override val historyChanged = Signal<RdTextChange>()
    private val deferred = ArrayList<RdTextChange>()
    /** Changes made before the buffer was bound (its first text), sent once it is. */
    private val unsent = ArrayList<RdTextBufferChange>()
    private var bound = false

    override var isMaster: Boolean = true
        private set
    override var bufferVersion = TextBufferVersion(0, 0)
        private set
    override val isValid: Boolean get() = bound
    override val isQueueEmpty: Boolean get() = deferred.isEmpty()

    override fun identify(identities: IIdentities, id: RdId) = delegatedBy.identify(identities, id)

    override fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String) {
        isMaster = parent.protocol.wire is SocketWire.Server
        bound = true
        lifetime.add { bound = false }
        delegatedBy.changes.advise(lifetime) { c ->
            if (c.fromMaster == isMaster) return@advise
            apply(c.change)
            bufferVersion = c.version
            historyChanged.fire(c.change)
            remoteChanges.fire(c.change)
        }
        // Bound after its handler is in place, so changes that arrived before are not lost.
        delegatedBy.bind(lifetime, parent, name)
        unsent.forEach { delegatedBy.changes.fire(it) }
        unsent.clear()
    }

    private fun apply(change: RdTextChange) {
        if (change.kind == RdTextChangeKind.Reset) text.setLength(0).also { text.append(change.new) }
        else if (change.startOffset <= text.length) text.replace(change.startOffset, minOf(text.length, change.startOffset + change.old.length), change.new)
    }

    override fun advise(lifetime: Lifetime, handler: (RdTextChange) -> Unit) = remoteChanges.advise(lifetime, handler)

    override fun fire(value: RdTextChange) {
        apply(value)
        bufferVersion = if (isMaster) bufferVersion.incrementMaster() else bufferVersion.incrementSlave()
        historyChanged.fire(value)
        val change = RdTextBufferChange(bufferVersion, isMaster, value)
        if (bound) delegatedBy.changes.fire(change) else unsent.add(change)
    }

    override fun queue(newChange: RdTextChange) { deferred.add(newChange) }
    override fun flush() { val all = deferred.toList(); deferred.clear(); all.forEach { fire(it) } }
    override fun reset(text: String) = fire(RdTextChange(RdTextChangeKind.Reset, 0, "", text, text.length))

    override fun print(printer: PrettyPrinter) = printer.print("RdDeferrableTextBuffer($bufferVersion)")

    override fun assertState(allText: String) {
        if (text.toString() != allText) throw IllegalStateException("Text buffer $rdid differs from the document at version $bufferVersion")
    }
}
