/*
 * A reactive extension model that holds one optional property, the active runtime. The companion
 * registers the RdActiveRuntime serializer so the property's values can be marshalled. The
 * property is registered as a bindable child under the name "activeRuntime". Callers only see it
 * through a read-only view.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter

class DotNetActiveRuntimeModel private constructor(
    private val _activeRuntime: RdOptionalProperty<RdActiveRuntime>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        
        /**
         * Without this registration the framework would have no marshaller for RdActiveRuntime
         * values.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdActiveRuntime)
        }
        
        
    }
    override val serializersOwner: ISerializersOwner get() = Companion
    override val serializationHash get() = -7562032497361356701L
    
    /**
     * Exposes a read-only view, so code outside this class cannot set the value through it.
     */
    val activeRuntime: IOptPropertyView<RdActiveRuntime> get() = _activeRuntime
    init {
        _activeRuntime.optimizeNested = true
    }
    
    init {
        // The key "activeRuntime" is how the framework knows this child when the extension is
        // bound.
        bindableChildren.add("activeRuntime" to _activeRuntime)
    }
    
    /**
     * The public no-argument constructor builds an empty optional property that uses
     * RdActiveRuntime as its serializer.
     */
    constructor(
    ) : this(
        RdOptionalProperty<RdActiveRuntime>(RdActiveRuntime)
    )
    override fun print(printer: PrettyPrinter) {
        printer.println("DotNetActiveRuntimeModel (")
        printer.indent {
            print("activeRuntime = "); _activeRuntime.print(printer); println()
        }
        printer.print(")")
    }
}
