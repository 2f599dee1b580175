// Stand-in for the protocol library's wire base: routes messages to entities by id.
package com.jetbrains.rider.framework.base

import com.jetbrains.rider.framework.IRdWireable
import com.jetbrains.rider.framework.IWire
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property

/** Messages for an id that has no entity yet wait until one is advised. */
abstract class WireBase : IWire {
    override val connected = Property(false)
    private val entities = HashMap<RdId, IRdWireable>()
    private val waiting = HashMap<RdId, MutableList<AbstractBuffer>>()
    private var received = 0L
    private var sent = 0L

    override fun advise(lifetime: Lifetime, entity: IRdWireable) {
        val id = entity.rdid
        if (id.isNull) throw IllegalStateException("Entity without id: $entity")
        synchronized(this) {
            entities[id] = entity
            waiting.remove(id)?.forEach { entity.onWireReceived(it) }
        }
        lifetime.add { synchronized(this) { if (entities[id] === entity) entities.remove(id) } }
    }

    /** Hands one incoming message (id first) to its entity. */
    protected fun dispatch(buffer: AbstractBuffer) {
        val id = RdId.read(buffer)
        synchronized(this) {
            received++
            val entity = entities[id]
            if (entity == null) waiting.getOrPut(id) { ArrayList() }.add(buffer)
            else entity.onWireReceived(buffer)
        }
    }

    protected fun countSent() = synchronized(this) { sent++ }

    fun dumpToString(): String = synchronized(this) {
        "${javaClass.simpleName}: connected=${connected.value}, sent=$sent, received=$received, " +
            "entities=${entities.size}, waiting=${waiting.entries.joinToString { "${it.key}:${it.value.size}" }}"
    }
}
