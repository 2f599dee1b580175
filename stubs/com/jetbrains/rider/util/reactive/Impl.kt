// Stand-in for the protocol library's reactive signals, properties and collections.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

open class Signal<T> : IAsyncSignal<T> {
    private class Sub<T>(val handler: (T) -> Unit)
    private val subs = CopyOnWriteArrayList<Sub<T>>()
    override fun fire(value: T) { for (s in subs) s.handler(value) }
    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (lifetime.isTerminated) return
        val sub = Sub(handler)
        subs.add(sub)
        lifetime.add { subs.remove(sub) }
    }
    val hasListeners: Boolean get() = subs.isNotEmpty()

    companion object {
        /** A signal without a value. */
        fun Void(): Signal<Unit> = Signal()
    }
}

open class Property<T>(initial: T) : IProperty<T> {
    override val change = Signal<T>()
    @Volatile private var current: T = initial
    override var value: T
        get() = current
        set(v) { if (v != current) { current = v; change.fire(v) } }
    override fun toString() = "Property($current)"
}

open class OptProperty<T : Any>() : IOptProperty<T> {
    constructor(initial: T) : this() { valueOrNull = initial }
    override val change = Signal<T>()
    override var valueOrNull: T? = null
        protected set
    override fun set(newValue: T) { if (newValue != valueOrNull) { valueOrNull = newValue; change.fire(newValue) } }
    override fun toString() = "OptProperty($valueOrNull)"
}

/** A value that is set once; later sets must bring the same value. */
class Trigger<T : Any>() : OptProperty<T>(), ITrigger<T> {
    override fun set(newValue: T) {
        val old = valueOrNull
        if (old != null && old != newValue) throw IllegalStateException("Trigger already set to $old")
        super.set(newValue)
    }
}

open class ViewableMap<K : Any, V : Any> : IMutableViewableMap<K, V> {
    private val map = LinkedHashMap<K, V>()
    override val change = Signal<IViewableMap.Event<K, V>>()
    override val size get() = map.size
    override fun containsKey(key: K) = map.containsKey(key)
    override fun containsValue(value: V) = map.containsValue(value)
    override fun get(key: K) = map[key]
    override fun isEmpty() = map.isEmpty()
    override val entries get() = map.entries
    override val keys get() = map.keys
    override val values get() = map.values
    override fun put(key: K, value: V): V? {
        val old = map.put(key, value)
        if (old == null) change.fire(IViewableMap.Event.Add(key, value))
        else if (old != value) change.fire(IViewableMap.Event.Update(key, old, value))
        return old
    }
    override fun putAll(from: Map<out K, V>) = from.forEach { (k, v) -> put(k, v) }
    override fun remove(key: K): V? = map.remove(key)?.also { change.fire(IViewableMap.Event.Remove(key, it)) }
    override fun clear() = map.keys.toList().forEach { remove(it) }
    override fun toString() = map.toString()
}

open class ViewableList<V : Any> : IMutableViewableList<V>, java.util.AbstractList<V>() {
    private val list = ArrayList<V>()
    override val change = Signal<IViewableList.Event<V>>()
    override val size get() = list.size
    override fun get(index: Int) = list[index]
    override fun add(index: Int, element: V) { list.add(index, element); change.fire(IViewableList.Event.Add(index, element)) }
    override fun set(index: Int, element: V): V {
        val old = list.set(index, element)
        if (old != element) change.fire(IViewableList.Event.Update(index, old, element))
        return old
    }
    override fun removeAt(index: Int): V = list.removeAt(index).also { change.fire(IViewableList.Event.Remove(index, it)) }
}

open class ViewableSet<T : Any> : IMutableViewableSet<T>, java.util.AbstractSet<T>() {
    private val set = LinkedHashSet<T>()
    override val change = Signal<IViewableSet.Event<T>>()
    override val size get() = set.size
    override fun contains(element: T) = set.contains(element)
    override fun add(element: T): Boolean = set.add(element).also { if (it) change.fire(IViewableSet.Event(AddRemove.Add, element)) }
    override fun remove(element: T): Boolean = set.remove(element).also { if (it) change.fire(IViewableSet.Event(AddRemove.Remove, element)) }
    override fun iterator(): MutableIterator<T> {
        val it = set.toList().iterator()
        return object : MutableIterator<T> {
            var last: T? = null
            override fun hasNext() = it.hasNext()
            override fun next() = it.next().also { last = it }
            override fun remove() { remove(last!!) }
        }
    }
}
