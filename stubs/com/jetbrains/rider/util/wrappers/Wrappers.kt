// Stand-in for the protocol library's property wrappers (multiplexing property, sessions).
package com.jetbrains.rider.util.wrappers

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Property
import java.util.Collections
import java.util.WeakHashMap

/**
 * One property over several components' properties: a value set here goes to the component that
 * [selector] picks for it (the others are cleared); a value a component sets shows up here.
 */
class MultiplexingProperty<T : Any, C>(private val lifetime: Lifetime, private val selector: (T) -> C?) : IProperty<T?> {
    private val own = Property<T?>(null)
    private val components = ArrayList<Pair<IProperty<T?>, C>>()
    private var owner: C? = null
    private var spreading = false

    override val change: ISource<T?> get() = own.change
    override var value: T?
        get() = own.value
        set(v) {
            owner = v?.let(selector)
            own.value = v
            spreading = true
            try { for ((p, c) in components.toList()) p.value = if (v != null && c == owner) v else null } finally { spreading = false }
        }

    fun addComponent(property: IProperty<T?>, component: C) {
        components.add(property to component)
        lifetime.add { components.remove(property to component) }
        property.advise(lifetime) { v ->
            if (spreading) return@advise
            if (v != null) { owner = component; own.value = v }
            else if (owner == component) own.value = null
        }
    }
}

/** Each value of a property is a session, with a lifetime that ends when the value changes. */
class Session<T : Any>(val property: IProperty<T?>) {
    private class State<T>(property: IProperty<T?>) {
        var def: LifetimeDefinition? = null
        init {
            property.advise(Lifetime.Eternal) { v ->
                def?.terminate()
                def = if (v != null) Lifetime.create() else null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val state: State<T> get() = synchronized(states) { states.getOrPut(property) { State(property) } } as State<T>

    val currentValue: T? get() = property.value
    val currentLifetime: Lifetime get() = state.def?.lifetime ?: ended

    /** Starts a new session with [value], ending the current one; returns the new session's lifetime. */
    fun refresh(value: T): Lifetime {
        val s = state
        if (property.value == value) { s.def?.terminate(); s.def = Lifetime.create() }
        else property.value = value
        return s.def!!.lifetime
    }

    fun clear() { property.value = null }
    fun terminate() { state; clear() }

    private companion object {
        val states: MutableMap<IProperty<*>, State<*>> = Collections.synchronizedMap(WeakHashMap())
        val ended: Lifetime = Lifetime.create().also { it.terminate() }.lifetime
    }
}

/** Starts a new session only if [value] differs from the current one. */
fun <T : Any> Session<T>.refreshOnNew(value: T): Lifetime = if (currentValue == value) currentLifetime else refresh(value)
