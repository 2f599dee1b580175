/*
 * Defines a protocol extension that offers one call, applyFilter, which takes a String and returns
 * a list of stack-trace highlighters, plus signals for navigation points and console requests. The
 * companion registers marshallers for the concrete highlighter and payload types and builds the
 * list serializer that the call uses for its response. The public constructor wires each member to
 * its serializer, and init marks the call async and registers all three under fixed names as
 * bindable children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class StackTraceFilterProvider private constructor(
    private val _applyFilter: RdCall<String, List<StackTraceHighlighter>>,
    private val _navigate: RdSignal<StackTraceNavigationPoint>,
    private val _showConsole: RdSignal<StackTraceConsole>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        
        /**
         * Registers the marshaller of each concrete highlighter kind and of the navigation point
         * and console payloads, so they can be serialized by type, including inside the
         * polymorphic highlighter list.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(StackTraceFileHyperlinkHighlighter)
            serializers.register(StackTraceHyperlinkHighlighter)
            serializers.register(StackTraceIdentifierHighlighter)
            serializers.register(StackTraceNavigationPoint)
            serializers.register(StackTraceConsole)
        }
        
        // length-prefixed list of polymorphic highlighters
        private val __StackTraceHighlighterListSerializer: ISerializer<List<StackTraceHighlighter>> =
            Polymorphic<StackTraceHighlighter>().let { elementSerializer ->
                object : ISerializer<List<StackTraceHighlighter>> {
                    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<StackTraceHighlighter> {
                        // The count is read first; a negative count throws, and a count of zero
                        // gives an empty list because 1..0 is an empty range.
                        val size = buffer.readInt()
                        if (size < 0) throw NullPointerException("Length of array is negative: $size")
                        val list = ArrayList<StackTraceHighlighter>(size)
                        for (i in 1..size) {
                            list.add(elementSerializer.read(ctx, buffer))
                        }
                        return list
                    }
                    
                    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<StackTraceHighlighter>) {
                        // Writes the size before the elements, which is the layout read expects.
                        buffer.writeInt(value.size)
                        for (item in value) {
                            elementSerializer.write(ctx, buffer, item)
                        }
                    }
                }
            }
    }
    override val serializersOwner: ISerializersOwner get() = StackTraceFilterProvider
    override val serializationHash: Long get() = 2101363077473082369L
    
    //fields
    val applyFilter: IRdCall<String, List<StackTraceHighlighter>> get() = _applyFilter
    /**
     * navigate is exposed as ISignal, while showConsole is exposed only as ISource, so outside
     * code can observe it through this property but not fire it.
     */
    val navigate: ISignal<StackTraceNavigationPoint> get() = _navigate
    val showConsole: ISource<StackTraceConsole> get() = _showConsole
    //initializer
    init {
        _applyFilter.async = true
        
        bindableChildren.add("applyFilter" to _applyFilter)
        bindableChildren.add("navigate" to _navigate)
        bindableChildren.add("showConsole" to _showConsole)
    }
    //secondary constructor
    constructor() : this(
        RdCall<String, List<StackTraceHighlighter>>(FrameworkMarshallers.String, __StackTraceHighlighterListSerializer),
        RdSignal<StackTraceNavigationPoint>(StackTraceNavigationPoint),
        RdSignal<StackTraceConsole>(StackTraceConsole)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StackTraceFilterProvider (")
        printer.indent {
            print("applyFilter = "); _applyFilter.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
            print("showConsole = "); _showConsole.print(printer); println()
        }
        printer.print(")")
    }
}
