// Stand-in for the protocol library's bindable entities, extensions and serializer owners.
package com.jetbrains.rider.framework.base

import com.jetbrains.rider.framework.IIdentities
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import java.util.Collections
import java.util.WeakHashMap

interface IRdBindable : IRdDynamic {
    val rdid: RdId
    fun identify(identities: IIdentities, id: RdId)
    fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String)
}

/** Gives a bindable value (or each bindable element of a list value) an id before it is sent, and binds it under its container. */
internal fun Any?.identifyValue(identities: IIdentities, id: RdId) {
    if (this is IRdBindable) { if (rdid.isNull) identify(identities, id) }
    else if (this is Iterable<*>) forEachIndexed { i, c -> c.identifyValue(identities, id.mix("[$i]")) }
}
internal fun Any?.bindValue(lifetime: Lifetime, parent: IRdDynamic, name: String) {
    if (this is IRdBindable) bind(lifetime, parent, name)
    else if (this is Iterable<*>) forEachIndexed { i, c -> if ((c as? RdBindableBase)?.isBound != true) c.bindValue(lifetime, parent, "$name[$i]") }
}

/** An entity with an id and named children that are identified and bound with it. */
abstract class RdBindableBase : IRdBindable, IPrintable {
    final override var rdid: RdId = RdId.Null
        internal set
    var name: String = "<<not bound>>"
        private set
    var parent: IRdDynamic? = null
        private set
    protected var bindLifetime: Lifetime? = null
        private set
    val bindableChildren: MutableList<Pair<String, Any?>> = ArrayList()
    private val extensions = LinkedHashMap<String, Any>()
    /** Set (under the extensions' lock) once binding has taken the extensions to bind: one made later binds itself. */
    private var extensionsTaken = false

    val isBound: Boolean get() = parent != null
    val location: String get() = ((parent as? RdBindableBase)?.location?.let { "$it." } ?: "") + name

    override val protocol: IProtocol get() = parent?.protocol ?: throw IllegalStateException("Not bound: $location")
    override val serializationContext get() = parent?.serializationContext ?: throw IllegalStateException("Not bound: $location")

    /** The nearest extension that holds this entity. */
    val containingExt: RdExtBase? get() {
        var p = parent
        while (p is RdBindableBase) { if (p is RdExtBase) return p; p = p.parent }
        return null
    }

    override fun identify(identities: IIdentities, id: RdId) {
        if (id.isNull) throw IllegalArgumentException("Null id for $this")
        // A second identify overwrites an id that is already set, and its children are
        // re-identified under the new id. The library's identify instead rejects an entity that
        // already has an id.
        rdid = id
        for ((n, child) in bindableChildren) identifyChild(child, identities, id.mix(".$n"))
        synchronized(extensions) { extensions.entries.toList() }.forEach { (n, ext) -> ext.identifyValue(identities, id.mix(".$n")) }
    }

    private fun identifyChild(child: Any?, identities: IIdentities, id: RdId) {
        if (child is Iterable<*> && child !is IRdBindable) child.forEachIndexed { i, c -> c.identifyValue(identities, id.mix("[$i]")) }
        else child.identifyValue(identities, id)
    }

    override fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String) {
        if (this.parent != null) throw IllegalStateException("Already bound: $location")
        if (lifetime.isTerminated) return
        this.parent = parent
        this.name = name
        bindLifetime = lifetime
        lifetime.add { this.parent = null; bindLifetime = null; synchronized(extensions) { extensionsTaken = false } }
        if (rdid.isNull) identify(protocol.identity, (parent as? IRdBindable)?.rdid?.mix(".$name") ?: RdId.Null.mix(name))
        init(lifetime)
    }

    protected open fun init(lifetime: Lifetime) {
        for ((n, child) in bindableChildren) {
            if (child is Iterable<*> && child !is IRdBindable) child.forEachIndexed { i, c -> bindChild(c, lifetime, "$n[$i]") }
            else bindChild(child, lifetime, n)
        }
        synchronized(extensions) { extensionsTaken = true; extensions.entries.toList() }.forEach { (n, ext) -> bindChild(ext, lifetime, n) }
    }

    private fun bindChild(child: Any?, lifetime: Lifetime, name: String) {
        if (child is IRdBindable) {
            if (child.rdid.isNull) child.identify(protocol.identity, rdid.mix(".$name"))
            child.bind(lifetime, this, name)
        }
    }

    fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T {
        var created: T? = null
        var bindNow = false
        @Suppress("UNCHECKED_CAST")
        val ext = synchronized(extensions) { extensions.getOrPut(name) { create().also { created = it } }.also { bindNow = created != null && extensionsTaken } } as T
        val lt = bindLifetime
        if (bindNow && lt != null) bindChild(ext, lt, name)
        return ext
    }

    fun <T : Any> getOrCreateExtension(name: String, clazz: Class<T>, create: () -> T): T {
        val ext = getOrCreateExtension(name, create)
        return clazz.cast(ext)
    }

    override fun print(printer: PrettyPrinter) = printer.print("${javaClass.simpleName} (${rdid})")
    override fun toString() = "${javaClass.simpleName}($location, $rdid)"
}

/** Returns the entity with the given id (as read from the wire). */
fun <T : IRdBindable> T.withId(id: RdId): T {
    (this as RdBindableBase).rdid = id
    return this
}

/** Registers a model's serializers; a second call, also from inside the first, does nothing. */
interface ISerializersOwner {
    fun registerSerializersCore(serializers: ISerializers)
    fun register(serializers: ISerializers) {
        val done = registered.getOrPut(serializers) { Collections.newSetFromMap(WeakHashMap()) }
        synchronized(done) { if (!done.add(this)) return }
        registerSerializersCore(serializers)
    }
    private companion object {
        val registered: MutableMap<ISerializers, MutableSet<ISerializersOwner>> = Collections.synchronizedMap(WeakHashMap())
    }
}

/** A model extension: it registers its own serializers when bound. */
abstract class RdExtBase : RdBindableBase() {
    abstract val serializersOwner: ISerializersOwner
    /**
     * Nothing in this stub reads serializationHash, and the extension uses its parent's protocol
     * and wire. The library's extension gives itself a wire of its own and compares this hash with
     * the one the other end sends.
     */
    abstract val serializationHash: Long

    override fun init(lifetime: Lifetime) {
        serializersOwner.register(protocol.serializers)
        super.init(lifetime)
    }

    /** Runs what the protocol's scheduler has queued. */
    fun pumpScheduler() = protocol.scheduler.flush()
}
