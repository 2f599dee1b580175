// Stand-in for the protocol library's reactive entities that keep two ends in step.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.IRdWireable
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.base.bindValue
import com.jetbrains.rider.framework.base.identifyValue
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.*
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/** A bindable entity that sends its local changes over the wire and applies the other end's. */
abstract class RdReactiveBase : RdBindableBase(), IRdWireable {
    var async = false
    @set:JvmName("setOptimizeNestedFlag")
    var optimizeNested = false
    fun setOptimizeNested(value: Boolean) { optimizeNested = value }

    /** The thread applying a change from the wire, so that change isn't sent back; another thread's change meanwhile is local. */
    @Volatile protected var applyingRemote: Thread? = null
    /** Local changes made before binding, sent once bound. */
    protected var changedUnbound = false

    override fun init(lifetime: Lifetime) {
        super.init(lifetime)
        protocol.wire.advise(lifetime, this)
        if (changedUnbound) { changedUnbound = false; sendState() }
    }

    protected open fun sendState() {}

    protected fun send(writer: (SerializationCtx, AbstractBuffer) -> Unit) {
        val ctx = serializationContext
        protocol.wire.send(rdid) { writer(ctx, it) }
    }

    /** Reads on the wire's thread, applies on the protocol's scheduler. */
    override fun onWireReceived(buffer: AbstractBuffer) {
        if (!isBound) return
        val apply = receive(serializationContext, buffer)
        queueRemote {
            applyingRemote = Thread.currentThread()
            try { apply() } finally { applyingRemote = null }
        }
    }

    /**
     * Queues the handling of a message from the wire. A message that waited for this entity, replayed while
     * another message is handled (the one that bound it), runs right after that one, ahead of later messages;
     * or, while that one runs a nested loop (a modal dialog), in that loop.
     */
    protected fun queueRemote(action: () -> Unit) {
        val replayed = replayedHere.get()
        if (replayed != null && protocol.scheduler.isActive) {
            replayed.add(action)
            protocol.scheduler.queue { if (replayed.remove(action)) handleRemote(action) }
        } else protocol.scheduler.queue { handleRemote(action) }
    }

    private companion object {
        /** Messages replayed while one is handled on this thread, in the order they came. */
        val replayedHere = ThreadLocal<ArrayDeque<() -> Unit>>()

        fun handleRemote(action: () -> Unit) {
            val outer = replayedHere.get()
            while (outer != null && outer.isNotEmpty()) outer.removeFirst()()
            val replayed = ArrayDeque<() -> Unit>()
            replayedHere.set(replayed)
            try {
                action()
            } finally {
                replayedHere.set(outer)
                while (replayed.isNotEmpty()) handleRemote(replayed.removeFirst())
            }
        }
    }

    protected abstract fun receive(ctx: SerializationCtx, buffer: AbstractBuffer): () -> Unit

    /** Identifies a value (if bindable, or a list of bindables) so that its id travels with it. */
    protected fun prepareValue(value: Any?) { if (isBound) value.identifyValue(protocol.identity, protocol.identity.next(rdid)) }

    protected val isLocalChange: Boolean get() = applyingRemote !== Thread.currentThread()
    protected fun localChanged(sender: () -> Unit) {
        if (!isLocalChange) return
        if (isBound) sender() else changedUnbound = true
    }
}

/** Binds each bindable value under its own lifetime while it is held. */
internal class ValueBinder(private val owner: RdReactiveBase) {
    private val defs = HashMap<Any, LifetimeDefinition>()
    fun bind(key: Any, value: Any?, parentLifetime: Lifetime?, name: String) {
        unbind(key)
        if (parentLifetime == null || value !is Iterable<*> && (value !is RdBindableBase || value.isBound)) return
        val def = Lifetime.create(parentLifetime)
        defs[key] = def
        value.bindValue(def.lifetime, owner, name)
    }
    fun unbind(key: Any) { defs.remove(key)?.terminate() }
}

class RdSignal<T>(val valueSerializer: ISerializer<T>) : RdReactiveBase(), IAsyncSignal<T> {
    private val signal = Signal<T>()
    override fun fire(value: T) {
        if (isBound) send { ctx, b -> valueSerializer.write(ctx, b, value) }
        signal.fire(value)
    }
    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = signal.advise(lifetime, handler)
    override fun receive(ctx: SerializationCtx, buffer: AbstractBuffer): () -> Unit {
        val v = valueSerializer.read(ctx, buffer)
        return { signal.fire(v) }
    }
    override fun print(printer: PrettyPrinter) = printer.print("RdSignal($rdid)")

    companion object {
        fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>) = RdSignal(valueSerializer).withId(RdId.read(buffer))
        fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSignal<T>) = value.rdid.write(buffer)
    }
}

/**
 * A property both ends may set. The listening (server) end's changes win, unless it follows (slave()): a change of the
 * other end that crossed one of the server's on the wire (made before it saw that one) is dropped there, and the other
 * end takes the server's value.
 */
abstract class RdPropertyBase<T>(val valueSerializer: ISerializer<T>) : RdReactiveBase() {
    private val binder = ValueBinder(this)
    protected abstract val current: T?
    protected abstract fun setCurrent(value: T)
    /** On the server end, the count of its own changes; on the other, the last of them it has seen. */
    @Volatile private var masterVersion = 0
    /** Set by slave() on the server end: this property takes either end's last change. */
    protected var follows = false
    private val isMaster: Boolean get() = !follows && protocol.wire is com.jetbrains.rider.framework.SocketWire.Server

    protected fun localSet(value: T) {
        if (isLocalChange) prepareValue(value)
        binder.bind(0, value, bindLifetime, "\$")
        setCurrent(value)
        localChanged { sendValue(value) }
    }
    private fun bindCurrent() = binder.bind(0, current, bindLifetime, "\$")
    private fun sendValue(value: T) = send { ctx, b ->
        b.writeInt(if (isMaster) ++masterVersion else masterVersion)
        valueSerializer.write(ctx, b, value)
    }
    override fun sendState() { @Suppress("UNCHECKED_CAST") sendValue(current as T) }
    override fun init(lifetime: Lifetime) {
        // a value set before binding went with its owner when that was sent as a container's value: sent again, the other end would bind a second copy
        if (sentWithOwner()) changedUnbound = false
        super.init(lifetime)
        bindCurrent()
    }
    /** Whether the owner (up to the nearest extension, which both ends make) is the value of a property, list or map. */
    private fun sentWithOwner(): Boolean {
        var p = parent
        while (p is RdBindableBase && p !is RdExtBase) { if (p is RdReactiveBase) return true; p = p.parent }
        return false
    }
    override fun receive(ctx: SerializationCtx, buffer: AbstractBuffer): () -> Unit {
        val version = buffer.readInt()
        val v = valueSerializer.read(ctx, buffer)
        // taken while bound: the change may be applied after this end is unbound
        val master = isMaster
        return {
            if (!master) { masterVersion = version; localSet(v) }
            else if (version == masterVersion) localSet(v)
        }
    }
    override fun print(printer: PrettyPrinter) { printer.print("${javaClass.simpleName}("); current.print(printer); printer.print(")") }
}

class RdProperty<T>(defaultValue: T, valueSerializer: ISerializer<T>) : RdPropertyBase<T>(valueSerializer), IProperty<T> {
    private val property = Property(defaultValue)
    override val change: ISource<T> get() = property.change
    override val current: T get() = property.value
    override fun setCurrent(value: T) { property.value = value }
    override var value: T
        get() = property.value
        set(v) { if (v != property.value) localSet(v) }
    /** Marks this end as the one that follows; either end's last change wins here. */
    fun slave(): RdProperty<T> = apply { follows = true }

    companion object {
        fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdProperty<T> {
            val id = RdId.read(buffer)
            return RdProperty(valueSerializer.read(ctx, buffer), valueSerializer).withId(id)
        }
        fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProperty<T>) {
            value.rdid.write(buffer)
            value.valueSerializer.write(ctx, buffer, value.value)
        }
    }
}

class RdOptionalProperty<T : Any>(valueSerializer: ISerializer<T>) : RdPropertyBase<T>(valueSerializer), IOptProperty<T> {
    private val property = OptProperty<T>()
    override val change: ISource<T> get() = property.change
    override val current: T? get() = property.valueOrNull
    override fun setCurrent(value: T) = property.set(value)
    override val valueOrNull: T? get() = property.valueOrNull
    override fun set(newValue: T) { if (newValue != property.valueOrNull) localSet(newValue) }
    override fun sendState() { if (current != null) super.sendState() }

    companion object {
        fun <T : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdOptionalProperty<T> {
            val property = RdOptionalProperty(valueSerializer).withId(RdId.read(buffer))
            buffer.readNullable { valueSerializer.read(ctx, buffer) }?.let { property.setCurrent(it) }
            return property
        }
        fun <T : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOptionalProperty<T>) {
            value.rdid.write(buffer)
            buffer.writeNullable(value.valueOrNull) { value.valueSerializer.write(ctx, buffer, it) }
        }
    }
}
