/*
 * Wraps a single signal that carries RdUnitTestElementList values and marshals the whole service
 * as its RdId followed by that signal. Callers see the signal only through the ISource view, while
 * the private field keeps the full RdSignal for registration, printing and writing.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class RdUnitTestExplorerWindowService private constructor(
    private val _openInExplorer: RdSignal<RdUnitTestElementList>
) : RdBindableBase() {
    //fields
    val openInExplorer: ISource<RdUnitTestElementList> get() = _openInExplorer
    //initializer
    init {
        // This runs for both constructors, so a signal built locally and one read from a buffer
        // are registered the same way.
        bindableChildren.add("openInExplorer" to _openInExplorer)
    }
    
    /**
     * Used when creating the service locally: it builds a fresh signal with the
     * RdUnitTestElementList companion as its value marshaller.
     */
    constructor(
    ) : this(
        RdSignal<RdUnitTestElementList>(RdUnitTestElementList)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestExplorerWindowService (")
        printer.indent {
            print("openInExplorer = "); _openInExplorer.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<RdUnitTestExplorerWindowService> {
        override val _type: Class<RdUnitTestExplorerWindowService> = RdUnitTestExplorerWindowService::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestExplorerWindowService  {
            val _id = RdId.read(buffer)
            val openInExplorer = RdSignal.read(ctx, buffer, RdUnitTestElementList)
            // The id read first is attached before returning.
            return RdUnitTestExplorerWindowService(openInExplorer).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestExplorerWindowService)  {
            // The id goes out before the signal, matching the order read expects.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._openInExplorer)
        }
    }
}
