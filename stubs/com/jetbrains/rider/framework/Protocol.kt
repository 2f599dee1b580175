// Stand-in for the protocol library's ids, identities and protocol.
package com.jetbrains.rider.framework

import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.IScheduler
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicLong

/** The id of an entity on the wire; children mix their names into their parent's id. */
data class RdId(val hash: Long) {
    companion object {
        val Null = RdId(0)
        fun read(buffer: AbstractBuffer) = RdId(buffer.readLong())
        private fun mixHash(h: Long, tail: String): Long {
            var r = h xor -0x340d631b7bdddcdbL
            for (c in tail) r = (r xor c.code.toLong()) * 0x100000001b3L
            return r
        }
    }
    val isNull: Boolean get() = hash == 0L
    fun mix(tail: String) = RdId(mixHash(hash, tail))
    fun mix(tail: Int) = mix(tail.toString())
    fun mix(tail: Long) = mix(tail.toString())
    fun write(buffer: AbstractBuffer) = buffer.writeLong(hash)
    override fun toString() = hash.toString()
}

interface IIdentities {
    fun next(parent: RdId): RdId
}

/** Gives out ids that the other end, with its own random seed, won't give out. */
class Identities : IIdentities {
    private val seed = SecureRandom().nextLong()
    private val counter = AtomicLong()
    override fun next(parent: RdId): RdId = parent.mix("$seed#${counter.incrementAndGet()}")
}

/** Something bound to a protocol: it knows the protocol and how its values are serialized. */
interface IRdDynamic {
    val protocol: IProtocol
    val serializationContext: SerializationCtx
}

interface IProtocol : IRdDynamic {
    val name: String
    val serializers: ISerializers
    val identity: IIdentities
    val scheduler: IScheduler
    val wire: IWire
}

/** An entity that receives the wire's messages sent to its id. */
interface IRdWireable {
    val rdid: RdId
    fun onWireReceived(buffer: AbstractBuffer)
}

interface IWire {
    val connected: IPropertyView<Boolean>
    fun send(id: RdId, writer: (AbstractBuffer) -> Unit)
    fun advise(lifetime: Lifetime, entity: IRdWireable)
}

class Protocol(
    override val serializers: ISerializers,
    override val identity: IIdentities,
    override val scheduler: IScheduler,
    override val wire: IWire
) : IProtocol {
    override val name: String get() = "Protocol"
    override val protocol: IProtocol get() = this
    override val serializationContext = SerializationCtx(serializers)
}
