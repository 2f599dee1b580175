// Stand-in for the protocol library's reactive interfaces.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

/** Runs actions, on its own thread or at once. */
interface IScheduler {
    fun queue(action: () -> Unit)
    val isActive: Boolean
    /**
     * In this stub a call from the wrong thread throws IllegalStateException. The library's
     * default only logs an error and lets the caller go on.
     */
    fun assertThread(debugInfo: Any? = null) { if (!isActive) throw IllegalStateException("Wrong thread for $this: ${Thread.currentThread().name}") }
    /**
     * In this stub a scheduler that does not override flush returns at once without running its
     * queued actions, so flushScheduler does nothing for it. The library's interface leaves flush
     * for each scheduler to define.
     */
    fun flush() {}
    fun invokeOrQueue(action: () -> Unit) = if (isActive) action() else queue(action)
}

interface ISource<out T> {
    fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface IViewable<out T> {
    fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit)
}

interface IAsyncSource<out T> : ISource<T> {
    fun adviseOn(lifetime: Lifetime, scheduler: IScheduler, handler: (T) -> Unit) =
        advise(lifetime) { v -> scheduler.invokeOrQueue { handler(v) } }
}

interface ISignal<T> : ISource<T> {
    fun fire(value: T)
}

interface IAsyncSignal<T> : ISignal<T>, IAsyncSource<T>

interface ITrigger<T : Any> : IOptPropertyView<T> {
    fun set(value: T)
}

/** Views each value with a lifetime that ends when the value is replaced. */
private fun <T> ISource<T>.viewValues(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    var current: com.jetbrains.rider.util.lifetime.LifetimeDefinition? = null
    advise(lifetime) { v ->
        current?.terminate()
        val def = Lifetime.create(lifetime).also { current = it }
        handler(def.lifetime, v)
    }
}

interface IPropertyView<out T> : ISource<T>, IViewable<T> {
    val value: T
    val change: ISource<T>
    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (lifetime.isTerminated) return
        change.advise(lifetime, handler)
        handler(value)
    }
    override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = viewValues(lifetime, handler)
}

interface IMutablePropertyBase<T> : ISource<T> {
    fun set(newValue: T)
}

interface IProperty<T> : IPropertyView<T>, IMutablePropertyBase<T> {
    override var value: T
    override fun set(newValue: T) { value = newValue }
}

interface IOptPropertyView<out T : Any> : ISource<T>, IViewable<T> {
    val valueOrNull: T?
    fun valueOrThrow(): T = valueOrNull ?: throw IllegalStateException("Property has no value")
    val change: ISource<T>
    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (lifetime.isTerminated) return
        change.advise(lifetime, handler)
        valueOrNull?.let(handler)
    }
    override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = viewValues(lifetime, handler)
}

interface IOptProperty<T : Any> : IOptPropertyView<T>, IMutablePropertyBase<T> {
    var value: T
        get() = valueOrThrow()
        set(v) = set(v)
}

enum class AddRemove { Add, Remove }

interface IViewableMap<K : Any, V : Any> : Map<K, V>, IViewable<Map.Entry<K, V>>, ISource<IViewableMap.Event<K, V>> {
    sealed class Event<K, V>(val key: K) {
        class Add<K, V>(key: K, val newValue: V) : Event<K, V>(key)
        class Update<K, V>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)
        class Remove<K, V>(key: K, val oldValue: V) : Event<K, V>(key)
        val newValueOpt: V? get() = when (this) { is Add -> newValue; is Update -> newValue; is Remove -> null }
    }
    val change: ISource<Event<K, V>>
    override fun advise(lifetime: Lifetime, handler: (Event<K, V>) -> Unit) {
        if (lifetime.isTerminated) return
        change.advise(lifetime, handler)
        for ((k, v) in entries.toList()) handler(Event.Add(k, v))
    }
    override fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) {
        val defs = HashMap<K, com.jetbrains.rider.util.lifetime.LifetimeDefinition>()
        advise(lifetime) { e ->
            defs.remove(e.key)?.terminate()
            val nv = e.newValueOpt ?: return@advise
            val def = Lifetime.create(lifetime).also { defs[e.key] = it }
            handler(def.lifetime, java.util.AbstractMap.SimpleImmutableEntry(e.key, nv))
        }
    }
    fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) = view(lifetime) { lt, e: Map.Entry<K, V> -> handler(lt, e.key, e.value) }
    fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) = change.advise(lifetime) { e ->
        when (e) {
            is Event.Add -> handler(AddRemove.Add, e.key, e.newValue)
            is Event.Update -> { handler(AddRemove.Remove, e.key, e.oldValue); handler(AddRemove.Add, e.key, e.newValue) }
            is Event.Remove -> handler(AddRemove.Remove, e.key, e.oldValue)
        }
    }
}

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V>, IViewableMap<K, V>

interface IAsyncViewableMap<K : Any, V : Any> : IViewableMap<K, V>

interface IViewableList<V : Any> : List<V>, IViewable<V>, ISource<IViewableList.Event<V>> {
    sealed class Event<V>(val index: Int) {
        class Add<V>(index: Int, val newValue: V) : Event<V>(index)
        class Update<V>(index: Int, val oldValue: V, val newValue: V) : Event<V>(index)
        class Remove<V>(index: Int, val oldValue: V) : Event<V>(index)
    }
    val change: ISource<Event<V>>
    override fun advise(lifetime: Lifetime, handler: (Event<V>) -> Unit) {
        if (lifetime.isTerminated) return
        change.advise(lifetime, handler)
        toList().forEachIndexed { i, v -> handler(Event.Add(i, v)) }
    }
    fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, V) -> Unit) = advise(lifetime) { e ->
        when (e) {
            is Event.Add -> handler(AddRemove.Add, e.index, e.newValue)
            is Event.Update -> { handler(AddRemove.Remove, e.index, e.oldValue); handler(AddRemove.Add, e.index, e.newValue) }
            is Event.Remove -> handler(AddRemove.Remove, e.index, e.oldValue)
        }
    }
    override fun view(lifetime: Lifetime, handler: (Lifetime, V) -> Unit) = view(lifetime) { lt, _: Int, v: V -> handler(lt, v) }
    fun view(lifetime: Lifetime, handler: (Lifetime, Int, V) -> Unit) {
        val defs = ArrayList<com.jetbrains.rider.util.lifetime.LifetimeDefinition>()
        adviseAddRemove(lifetime) { kind, i, v ->
            if (kind == AddRemove.Add) {
                val def = Lifetime.create(lifetime).also { defs.add(i, it) }
                handler(def.lifetime, i, v)
            } else defs.removeAt(i).terminate()
        }
    }
}

interface IMutableViewableList<V : Any> : MutableList<V>, IViewableList<V>

interface IViewableSet<T : Any> : Set<T>, IViewable<T>, ISource<IViewableSet.Event<T>> {
    class Event<T>(val kind: AddRemove, val value: T)
    val change: ISource<Event<T>>
    override fun advise(lifetime: Lifetime, handler: (Event<T>) -> Unit) {
        if (lifetime.isTerminated) return
        change.advise(lifetime, handler)
        toList().forEach { handler(Event(AddRemove.Add, it)) }
    }
    override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
        val defs = HashMap<T, com.jetbrains.rider.util.lifetime.LifetimeDefinition>()
        advise(lifetime) { e ->
            if (e.kind == AddRemove.Add) handler(Lifetime.create(lifetime).also { defs[e.value] = it }.lifetime, e.value)
            else defs.remove(e.value)?.terminate()
        }
    }
}

interface IMutableViewableSet<T : Any> : MutableSet<T>, IViewableSet<T>
