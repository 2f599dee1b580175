// Stand-in for the protocol library's reactive map, list and set that keep two ends in step.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.*
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

private const val PUT = 0
private const val REMOVE = 1

class RdMap<K : Any, V : Any>(val keySerializer: ISerializer<K>, val valueSerializer: ISerializer<V>, private val map: ViewableMap<K, V> = ViewableMap())
    : RdReactiveBase(), IMutableViewableMap<K, V> by map, IAsyncViewableMap<K, V> {
    private val binder = ValueBinder(this)

    init {
        map.change.advise(Lifetime.Eternal) { e ->
            binder.bind(e.key, e.newValueOpt, bindLifetime, "[${e.key}]")
            if (e is IViewableMap.Event.Remove) binder.unbind(e.key)
        }
    }

    override fun put(key: K, value: V): V? {
        if (isLocalChange) prepareValue(value)
        val old = map.put(key, value)
        localChanged { sendPut(key, value) }
        return old
    }
    override fun putAll(from: Map<out K, V>) = from.forEach { (k, v) -> put(k, v) }
    override fun remove(key: K): V? {
        val old = map.remove(key)
        if (old != null) localChanged { send { ctx, b -> b.writeInt(REMOVE); keySerializer.write(ctx, b, key) } }
        return old
    }
    override fun clear() = keys.toList().forEach { remove(it) }

    /**
     * Each message holds only the op, key and value. The library's map also sends a version and
     * acknowledgments so the master end can drop a change of the other end that crossed its own.
     * This stub does not, so when both ends put to one key at once, each end applies the other's
     * put last and they end up holding different values: this end has y while the other keeps x.
     */
    private fun sendPut(key: K, value: V) = send { ctx, b -> b.writeInt(PUT); keySerializer.write(ctx, b, key); valueSerializer.write(ctx, b, value) }
    override fun sendState() = entries.toList().forEach { sendPut(it.key, it.value) }

    override fun init(lifetime: Lifetime) {
        // the elements put before binding get their ids before the state that carries them is sent
        values.toList().forEach { prepareValue(it) }
        super.init(lifetime)
        for ((k, v) in entries.toList()) binder.bind(k, v, lifetime, "[$k]")
    }

    override fun receive(ctx: SerializationCtx, buffer: AbstractBuffer): () -> Unit {
        val op = buffer.readInt()
        val key = keySerializer.read(ctx, buffer)
        if (op == REMOVE) return { remove(key) }
        val value = valueSerializer.read(ctx, buffer)
        return { put(key, value) }
    }

    override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) = map.advise(lifetime, handler)
    override fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) = map.view(lifetime, handler)
    override fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) = map.view(lifetime, handler)
    override fun print(printer: PrettyPrinter) { printer.print("RdMap("); map.entries.toList().print(printer); printer.print(")") }
    override fun toString() = "RdMap($location, $map)"

    companion object {
        fun <K : Any, V : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, keySerializer: ISerializer<K>, valueSerializer: ISerializer<V>) =
            RdMap(keySerializer, valueSerializer).withId(RdId.read(buffer))
        fun <K : Any, V : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMap<K, V>) = value.rdid.write(buffer)
    }
}

private const val ADD = 0
private const val SET = 2

class RdList<V : Any>(val valueSerializer: ISerializer<V>, private val list: ViewableList<V> = ViewableList())
    : RdReactiveBase(), IMutableViewableList<V> by list {
    private val binder = ValueBinder(this)
    private val bound = ArrayList<Any>()

    init {
        list.change.advise(Lifetime.Eternal) { e ->
            when (e) {
                is IViewableList.Event.Add -> Any().also { bound.add(e.index, it); binder.bind(it, e.newValue, bindLifetime, "[${e.index}]") }
                is IViewableList.Event.Update -> binder.bind(bound[e.index], e.newValue, bindLifetime, "[${e.index}]")
                is IViewableList.Event.Remove -> binder.unbind(bound.removeAt(e.index))
            }
        }
    }

    private fun sendOp(op: Int, index: Int, value: V?) = localChanged {
        send { ctx, b -> b.writeInt(op); b.writeInt(index); if (value != null) valueSerializer.write(ctx, b, value) }
    }
    override fun add(element: V): Boolean { add(size, element); return true }
    override fun add(index: Int, element: V) { if (isLocalChange) prepareValue(element); list.add(index, element); sendOp(ADD, index, element) }
    override fun addAll(elements: Collection<V>): Boolean { elements.forEach { add(it) }; return elements.isNotEmpty() }
    override fun set(index: Int, element: V): V { if (isLocalChange) prepareValue(element); return list.set(index, element).also { sendOp(SET, index, element) } }
    override fun removeAt(index: Int): V = list.removeAt(index).also { sendOp(REMOVE, index, null) }
    override fun remove(element: V): Boolean { val i = indexOf(element); if (i < 0) return false; removeAt(i); return true }
    override fun removeAll(elements: Collection<V>): Boolean = elements.map { remove(it) }.any { it }
    override fun retainAll(elements: Collection<V>): Boolean = filter { it !in elements }.map { remove(it) }.any { it }
    override fun clear() { while (isNotEmpty()) removeAt(size - 1) }
    override fun sendState() = toList().forEachIndexed { i, v -> send { ctx, b -> b.writeInt(ADD); b.writeInt(i); valueSerializer.write(ctx, b, v) } }

    override fun init(lifetime: Lifetime) {
        toList().forEach { prepareValue(it) }
        super.init(lifetime)
        toList().forEachIndexed { i, v -> binder.bind(bound[i], v, lifetime, "[$i]") }
    }

    override fun receive(ctx: SerializationCtx, buffer: AbstractBuffer): () -> Unit {
        val op = buffer.readInt()
        val index = buffer.readInt()
        if (op == REMOVE) return { removeAt(index) }
        val value = valueSerializer.read(ctx, buffer)
        return { if (op == ADD) add(index, value) else set(index, value) }
    }

    override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<V>) -> Unit) = list.advise(lifetime, handler)
    override fun print(printer: PrettyPrinter) { printer.print("RdList("); list.toList().print(printer); printer.print(")") }
    override fun toString() = "RdList($location, $list)"

    companion object {
        fun <V : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<V>) = RdList(valueSerializer).withId(RdId.read(buffer))
        fun <V : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdList<V>) = value.rdid.write(buffer)
    }
}

class RdSet<T : Any>(val valueSerializer: ISerializer<T>, private val set: ViewableSet<T> = ViewableSet())
    : RdReactiveBase(), IMutableViewableSet<T> by set {
    private fun sendOp(op: Int, value: T) = localChanged { send { ctx, b -> b.writeInt(op); valueSerializer.write(ctx, b, value) } }
    override fun add(element: T): Boolean = set.add(element).also { if (it) sendOp(ADD, element) }
    override fun remove(element: T): Boolean = set.remove(element).also { if (it) sendOp(REMOVE, element) }
    override fun addAll(elements: Collection<T>) = elements.map { add(it) }.any { it }
    override fun removeAll(elements: Collection<T>) = elements.map { remove(it) }.any { it }
    override fun retainAll(elements: Collection<T>) = filter { it !in elements }.map { remove(it) }.any { it }
    override fun clear() = toList().forEach { remove(it) }
    override fun sendState() = toList().forEach { sendOp(ADD, it) }
    override fun receive(ctx: SerializationCtx, buffer: AbstractBuffer): () -> Unit {
        val op = buffer.readInt()
        val value = valueSerializer.read(ctx, buffer)
        return { if (op == ADD) add(value) else remove(value) }
    }
    override fun advise(lifetime: Lifetime, handler: (IViewableSet.Event<T>) -> Unit) = set.advise(lifetime, handler)
    override fun print(printer: PrettyPrinter) { printer.print("RdSet("); set.toList().print(printer); printer.print(")") }

    companion object {
        fun <T : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>) = RdSet(valueSerializer).withId(RdId.read(buffer))
        fun <T : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSet<T>) = value.rdid.write(buffer)
    }
}
