/*
 * Holds three synchronized option values for a symbol-server options page: a server list string
 * and two boolean flags, each kept as an optional reactive property that binds along with the
 * page. The companion marshaller writes the page's RdId and then each property in a fixed order.
 * read consumes them in that same order and then reattaches the id with withId. The public
 * no-argument constructor builds fresh, unset properties, while read uses the private constructor
 * to adopt properties it has already deserialized. The init blocks mark each property for nested
 * optimization and register it as a named bindable child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class SymbolServersPage private constructor (
    private val _serverList : RdOptionalProperty<String>,
    private val _useSymbolFiles : RdOptionalProperty<Boolean>,
    private val _downloadSources : RdOptionalProperty<Boolean>
) : OptionsPageContentBase ()
{
    //companion
    
    companion object : IMarshaller<SymbolServersPage> {
        override val _type: Class<SymbolServersPage> = SymbolServersPage::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SymbolServersPage  {
            // The id comes first because write emits value.rdid before any property. Reordering
            // either side breaks reading data written by the other.
            val _id = RdId.read(buffer)
            val _serverList = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _useSymbolFiles = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _downloadSources = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return SymbolServersPage(_serverList, _useSymbolFiles, _downloadSources).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SymbolServersPage)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._serverList)
            RdOptionalProperty.write(ctx, buffer, value._useSymbolFiles)
            RdOptionalProperty.write(ctx, buffer, value._downloadSources)
        }
        
        
    }
    //fields
    val serverList : IOptProperty<String> get() = _serverList
    val useSymbolFiles : IOptProperty<Boolean> get() = _useSymbolFiles
    val downloadSources : IOptProperty<Boolean> get() = _downloadSources
    //methods
    //initializer
    init {
        _serverList.optimizeNested = true
        _useSymbolFiles.optimizeNested = true
        _downloadSources.optimizeNested = true
    }
    
    init {
        // Registering the properties here is what makes binding the page also bind them. A
        // property left out of this list would stay unbound.
        bindableChildren.add("serverList" to _serverList)
        bindableChildren.add("useSymbolFiles" to _useSymbolFiles)
        bindableChildren.add("downloadSources" to _downloadSources)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //equals trait
    //hash code trait
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SymbolServersPage (")
        printer.indent {
            print("serverList = "); _serverList.print(printer); println()
            print("useSymbolFiles = "); _useSymbolFiles.print(printer); println()
            print("downloadSources = "); _downloadSources.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    //contexts
}
