/*
 * RdUsageList is a bindable model made of four child entities: a map from Int keys to lists of
 * usages, two signals that carry navigation requests, and an async call that takes an Int and
 * returns a Boolean. Its companion marshaller writes and reads the entity id, the Unit value and
 * the four children in one fixed order. Both the reader and the writer store a serialization
 * context on the instance. Until one of them has run, reading serializationContext throws. The
 * init blocks give the children their flags and register them by name, so they are bound together
 * with this object.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readVoid
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.framework.writeVoid
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdUsageList private constructor(
    val generatorPlease: Unit,
    private val _items: RdMap<Int, List<RdUsageBase>>,
    private val _navigateTo: RdSignal<RdUsageNavigationData>,
    private val _navigateToGroup: RdSignal<RdUsageGroupNavigationData>,
    private val _updateItem: RdCall<Int, Boolean>
) : RdBindableBase() {
    
    companion object : IMarshaller<RdUsageList> {
        override val _type: Class<RdUsageList> = RdUsageList::class.java
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageList  {
            // The reader and the writer each derive their own context and keep it on the instance.
            // That stored context is what serializationContext later returns.
            val ctx = ctx.withInternRootHere(false)
            // Fields come off the buffer in the exact order write emits them: id, Unit, map, two
            // signals, call. Changing one side without the other misreads every later field.
            val rdid = RdId.read(buffer)
            val generatorPlease = buffer.readVoid()
            val items = RdMap.read(ctx,  buffer, FrameworkMarshallers.Int, __RdUsageBaseListSerializer)
            val navigateTo = RdSignal.read(ctx, buffer, RdUsageNavigationData)
            val navigateToGroup = RdSignal.read(ctx, buffer, RdUsageGroupNavigationData)
            val updateItem = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
            val res = RdUsageList(
            generatorPlease,
            items,
            navigateTo,
            navigateToGroup,
            updateItem
        )
            res.mySerializationContext = ctx
            // The id read first is attached to the new instance only after all children have been
            // built.
            return res.withId(rdid)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageList) {
            val ctx = ctx.withInternRootHere(true)
            value.mySerializationContext = ctx
            value.rdid.write(buffer)
            buffer.writeVoid(value.generatorPlease)
            RdMap.write(ctx, buffer, value._items)
            RdSignal.write(ctx, buffer, value._navigateTo)
            RdSignal.write(ctx, buffer, value._navigateToGroup)
            RdCall.write(ctx, buffer, value._updateItem)
        }
        
        
        // Length-prefixed list of polymorphically serialized usages
        private val __RdUsageBaseListSerializer: ISerializer<List<RdUsageBase>> = run {
            val elementSerializer: ISerializer<RdUsageBase> = Polymorphic()
            object : ISerializer<List<RdUsageBase>> {
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdUsageBase> {
                    // The wire format is an Int count followed by that many polymorphic elements.
                    // For example, a list of two usages is written as 2, then each element's own
                    // encoding.
                    val length = buffer.readInt()
                    // A negative count throws here, before any list is allocated.
                    if (length < 0) throw NullPointerException("Length of array is negative: $length")
                    val list = ArrayList<RdUsageBase>(length)
                    // A count of 0 runs this loop zero times and yields an empty list.
                    for (i in 1..length) {
                        list.add(elementSerializer.read(ctx, buffer))
                    }
                    return list
                }

                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdUsageBase>) {
                    buffer.writeInt(value.size)
                    for (item in value) {
                        elementSerializer.write(ctx, buffer, item)
                    }
                }
            }
        }
    }
    
    /**
     * These flags are set in an init block, so objects built by read and by the public constructor
     * get the same settings.
     */
    init {
        _items.optimizeNested = true
        _updateItem.async = true
    }
    
    /**
     * Each child is registered under a fixed name and is bound and unbound together with this
     * object. Every child must appear here, or it is never bound.
     */
    init {
        bindableChildren.add("items" to _items)
        bindableChildren.add("navigateTo" to _navigateTo)
        bindableChildren.add("navigateToGroup" to _navigateToGroup)
        bindableChildren.add("updateItem" to _updateItem)
    }
    
    /**
     * This constructor builds fresh, empty children that use the same marshallers read passes. A
     * locally created list therefore encodes exactly as a received one.
     */
    constructor(
        generatorPlease: Unit
    ) : this(
        generatorPlease,
        RdMap(FrameworkMarshallers.Int, __RdUsageBaseListSerializer),
        RdSignal(RdUsageNavigationData),
        RdSignal(RdUsageGroupNavigationData),
        RdCall(FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
    )
    /**
     * The public views expose the private children only through their reactive interfaces.
     */
    val items: IMutableViewableMap<Int, List<RdUsageBase>> get() = _items
    val navigateTo: ISignal<RdUsageNavigationData> get() = _navigateTo
    val navigateToGroup: ISignal<RdUsageGroupNavigationData> get() = _navigateToGroup
    val updateItem: IRdCall<Int, Boolean> get() = _updateItem
    /**
     * This throws until read or write has stored a context on this object.
     */
    override val serializationContext: SerializationCtx
        get() = mySerializationContext ?: throw IllegalStateException("Attempting to get serialization context too soon for " + this.name)
    
    private var mySerializationContext : SerializationCtx? = null
    
    /**
     * The printout follows the field order: the Unit value, then each child's own printout, each
     * on an indented line.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageList (")
        printer.indent {
            print("generatorPlease = "); generatorPlease.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
            print("navigateToGroup = "); _navigateToGroup.print(printer); println()
            print("updateItem = "); _updateItem.print(printer); println()
        }
        printer.print(")")
    }
}
