// Stand-in for the protocol library's lifetimes.
package com.jetbrains.rider.util.lifetime

/** A span of time: actions added to it run (in reverse order) when it terminates. */
open class Lifetime internal constructor(val isEternal: Boolean = false) {
    companion object {
        val Eternal: Lifetime = Lifetime(true)
        @get:JvmName("eternalLower") val eternal: Lifetime get() = Eternal

        fun create(vararg parents: Lifetime): LifetimeDefinition {
            val def = LifetimeDefinition()
            val end: () -> Unit = { def.terminate() }
            for (p in parents) { p.add(end); def.lifetime.add { p.remove(end) } }
            return def
        }

        fun <T> using(block: (Lifetime) -> T): T {
            val def = create()
            try { return block(def.lifetime) } finally { def.terminate() }
        }
    }

    private val actions = ArrayList<() -> Unit>()

    @Volatile var isTerminated: Boolean = false
        internal set

    fun add(action: () -> Unit) {
        if (isEternal) return
        synchronized(actions) { if (!isTerminated) { actions.add(action); return } }
        action()
    }

    private fun remove(action: () -> Unit) { synchronized(actions) { actions.remove(action) } }

    internal fun terminate() {
        val toRun = synchronized(actions) {
            if (isTerminated) return
            isTerminated = true
            actions.toList().also { actions.clear() }
        }
        var error: Throwable? = null
        for (a in toRun.asReversed()) try { a() } catch (e: Throwable) { if (error == null) error = e }
        if (error != null) throw error
    }

    fun createNestedDef(): LifetimeDefinition = create(this)
    fun createNested(): Lifetime = createNestedDef().lifetime
    fun <T : Any> bracket(opening: () -> T, closing: () -> Unit): T? {
        if (isTerminated) return null
        return opening().also { add(closing) }
    }

    override fun toString() = if (isEternal) "Eternal" else "Lifetime(terminated=$isTerminated)"
}

/** Owns a lifetime and ends it. */
class LifetimeDefinition internal constructor() {
    val lifetime: Lifetime = Lifetime()
    val isTerminated: Boolean get() = lifetime.isTerminated
    fun terminate() = lifetime.terminate()

    companion object {
        /** Each of the two definitions ends the other. */
        fun synchronize(vararg defs: LifetimeDefinition) {
            for (d in defs) d.lifetime.add { defs.forEach { it.terminate() } }
        }
    }
}

val eternalLifetime: Lifetime get() = Lifetime.Eternal
val Lifetime.isAlive: Boolean get() = !isTerminated
operator fun Lifetime.plusAssign(action: () -> Unit) = add(action)

/** Hands out one nested lifetime at a time; the next one ends the previous. */
class SequentialLifetimes(private val parent: Lifetime) {
    private var current: LifetimeDefinition? = null
    fun next(): Lifetime {
        terminateCurrent()
        return Lifetime.create(parent).also { current = it }.lifetime
    }
    fun terminateCurrent() { current?.terminate(); current = null }
    val isTerminated: Boolean get() = current?.isTerminated ?: true
}
