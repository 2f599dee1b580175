/*
 * Defines a protocol extension for a project model view made of five reactive entities: a map of
 * items keyed by int, an optional Boolean update cookie, an int signal, optional sync data, and a
 * call from int to Boolean. Public members expose read-only views of the private entities. The
 * init blocks run after construction: the first turns on nested optimization for some entities,
 * and the second registers all five as named bindable children so they bind along with the
 * extension. The companion registers serializers for every model type those entities carry.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The private constructor takes entities that are already built, and the internal no-argument
 * constructor creates them with Int, Bool and model marshallers.
 */
class ProjectModelView private constructor(
    private val _items: RdMap<Int, RdProjectModelItem>,
    private val _updateCookie: RdOptionalProperty<Boolean>,
    private val _updateView: RdSignal<Int>,
    private val _sync: RdOptionalProperty<RdProjectModelSyncData>,
    private val _expand: RdCall<Int, Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Descriptor, item and sync classes are registered as serializers themselves, while enums
         * are registered through their marshaller property, so every type these entities carry can
         * be read and written.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdNullLocation)
            serializers.register(RdNameLocation)
            serializers.register(RdCustomLocation)
            serializers.register(RdSolutionDescriptor)
            serializers.register(RdSolutionFolderDescriptor)
            serializers.register(RdProjectDescriptor)
            serializers.register(RdProjectFolderDescriptor)
            serializers.register(RdProjectFileDescriptor)
            serializers.register(RdUnloadProjectDescriptor)
            serializers.register(RdAssemblyReferenceDescriptor)
            serializers.register(RdProjectReferenceDescriptor)
            serializers.register(RdWebReferenceDescriptor)
            serializers.register(RdUnresolvedReferenceDescriptor)
            serializers.register(RdAnalyzerReferenceDescriptor)
            serializers.register(RdDependencyFolderDescriptor)
            serializers.register(RdDependencyDescriptor)
            serializers.register(RdProjectModelItem)
            serializers.register(RdProjectModelSyncData)
            serializers.register(RdSolutionState.marshaller)
            serializers.register(RdProjectState.marshaller)
            serializers.register(RdUnloadProjectState.marshaller)
            serializers.register(RdProjectReferenceType.marshaller)
            serializers.register(RdWebReferenceDescriptorType.marshaller)
            serializers.register(RdDependencyFolderDescriptorType.marshaller)
            serializers.register(RdDependencyType.marshaller)
        }
        
    }
    /**
     * Tells the framework to use the companion when it registers this extension's serializers.
     */
    override val serializersOwner: ISerializersOwner get() = ProjectModelView
    override val serializationHash get() = 8947045394326621855L
    
    //fields
    val items: IViewableMap<Int, RdProjectModelItem> get() = _items
    val updateCookie: IOptPropertyView<Boolean> get() = _updateCookie
    val updateView: ISource<Int> get() = _updateView
    val sync: IOptPropertyView<RdProjectModelSyncData> get() = _sync
    val expand: IRdCall<Int, Boolean> get() = _expand
    //initializer 
    init {
        // Only the map and the two optional properties get optimizeNested, and the signal and call
        // keep their defaults.
        _items.optimizeNested = true
        _updateCookie.optimizeNested = true
        _sync.optimizeNested = true
    }
    
    init {
        // Each child is added under a name that matches its public property, and the order follows
        // the constructor parameters.
        bindableChildren.add("items" to _items)
        bindableChildren.add("updateCookie" to _updateCookie)
        bindableChildren.add("updateView" to _updateView)
        bindableChildren.add("sync" to _sync)
        bindableChildren.add("expand" to _expand)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdMap<Int, RdProjectModelItem>(FrameworkMarshallers.Int, RdProjectModelItem),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<RdProjectModelSyncData>(RdProjectModelSyncData),
        RdCall<Int, Boolean>(FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each entity on its own indented line between the parentheses, and the closing
        // parenthesis is printed without a trailing newline.
        printer.println("ProjectModelView (")
        printer.indent {
            print("items = "); _items.print(printer); println()
            print("updateCookie = "); _updateCookie.print(printer); println()
            print("updateView = "); _updateView.print(printer); println()
            print("sync = "); _sync.print(printer); println()
            print("expand = "); _expand.print(printer); println()
        }
        printer.print(")")
    }
}
