// Stand-in for the protocol library's reactive extension functions.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime
import java.time.Duration
import java.util.concurrent.CountDownLatch

fun ISignal<Unit>.fire() = fire(Unit)

val IOptPropertyView<*>.hasValue: Boolean get() = valueOrNull != null
val IOptPropertyView<Boolean>.hasTrueValue: Boolean get() = valueOrNull == true
@get:JvmName("propertyHasTrueValue")
val IPropertyView<Boolean?>.hasTrueValue: Boolean get() = value == true
val <T : Any> IOptPropertyView<T>.valueOrThrow: T get() = valueOrNull ?: throw IllegalStateException("Property has no value")
@JvmName("valueOrThrowOf")
fun <T : Any> IOptPropertyView<T>.getValueOrThrow(): T = valueOrThrow
fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

fun IOptPropertyView<Boolean>.whenTrue(lifetime: Lifetime, handler: (Lifetime) -> Unit) = view(lifetime) { lt, v -> if (v) handler(lt) }
fun IOptPropertyView<Boolean>.whenFalse(lifetime: Lifetime, handler: (Lifetime) -> Unit) = view(lifetime) { lt, v -> if (!v) handler(lt) }
@JvmName("propertyWhenTrue")
fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, handler: (Lifetime) -> Unit) = view(lifetime) { lt, v -> if (v) handler(lt) }
@JvmName("propertyWhenFalse")
fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, handler: (Lifetime) -> Unit) = view(lifetime) { lt, v -> if (!v) handler(lt) }

fun <T> ISource<T>.adviseEternal(handler: (T) -> Unit) = advise(Lifetime.Eternal, handler)

/** Handles values until the handler returns true. */
fun <T> ISource<T>.adviseUntil(lifetime: Lifetime, handler: (T) -> Boolean) {
    val def = Lifetime.create(lifetime)
    advise(def.lifetime) { if (!def.isTerminated && handler(it)) def.terminate() }
}

fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) = adviseUntil(lifetime) { handler(it); true }

fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) = advise(lifetime) { if (it != null) handler(it) }

fun <T : Any> ISource<T?>.adviseNotNullOnce(lifetime: Lifetime, handler: (T) -> Unit) =
    adviseUntil(lifetime) { if (it == null) false else { handler(it); true } }

fun <T : Any> IViewable<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = view(lifetime) { lt, v -> if (v != null) handler(lt, v) }

fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<T>) = advise(lifetime) { target.set(it) }
fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<R>, tf: (T) -> R) = advise(lifetime) { target.set(tf(it)) }
@JvmName("flowIntoSignal")
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: ISignal<T>) = advise(lifetime) { target.fire(it) }

/** Two-way binding with a UI control: values go to [setUi], and what [subscribeUi]'s callback reports comes back. */
fun <T> IMutablePropertyBase<T>.bind(lifetime: Lifetime, setUi: (T) -> Unit, subscribeUi: ((T) -> Unit) -> Unit) {
    var fromUi = false
    advise(lifetime) { if (!fromUi) setUi(it) }
    subscribeUi { v -> if (!lifetime.isTerminated) { fromUi = true; try { set(v) } finally { fromUi = false } } }
}

fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> {
    val source = this
    return object : IPropertyView<R> {
        override val value: R get() = f(source.value)
        override val change = object : ISource<R> {
            override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(f(it)) }
        }
    }
}

@JvmName("mapOpt")
fun <T : Any, R : Any> IOptPropertyView<T>.map(f: (T) -> R): IOptPropertyView<R> {
    val source = this
    return object : IOptPropertyView<R> {
        override val valueOrNull: R? get() = source.valueOrNull?.let(f)
        override val change = object : ISource<R> {
            override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(f(it)) }
        }
    }
}

/** The last element of the list, or null when it is empty. */
fun <T : Any> IViewableList<T>.viewableTail(): IPropertyView<T?> {
    val p = Property(lastOrNull())
    change.advise(Lifetime.Eternal) { p.value = lastOrNull() }
    return p
}

/** Passes on the last value of each [timeout] window, on [scheduler]. */
fun <T> ISource<T>.throttleLast(timeout: Duration, scheduler: IScheduler): ISource<T> {
    val source = this
    return object : ISource<T> {
        override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
            val lock = Any()
            var pending = false
            var last: T? = null
            source.advise(lifetime) { v ->
                synchronized(lock) {
                    last = v
                    if (pending) return@advise
                    pending = true
                }
                throttleTimer.schedule(object : java.util.TimerTask() {
                    override fun run() {
                        @Suppress("UNCHECKED_CAST")
                        val value = synchronized(lock) { pending = false; last as T }
                        scheduler.queue { if (!lifetime.isTerminated) handler(value) }
                    }
                }, timeout.toMillis())
            }
        }
    }
}

private val throttleTimer by lazy { java.util.Timer("throttle", true) }

fun flushScheduler(scheduler: IScheduler) = scheduler.flush()

/** Blocks until the trigger has a value. */
fun <T : Any> ITrigger<T>.wait() {
    val latch = CountDownLatch(1)
    val def = Lifetime.create()
    advise(def.lifetime) { latch.countDown() }
    latch.await()
    def.terminate()
}
