/*
 * Holds one nullable OptionsPageInfo property that the rd framework binds and keeps in sync. The
 * companion marshaller writes the object's RdId and then the property. Its read takes them back in
 * the same order and rebuilds the object with that id. The public no-argument constructor starts
 * the property at null. The property is also registered as a bindable child, so binding the page
 * also reaches it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class OptionsPage private constructor(
    private val _info: RdProperty<OptionsPageInfo?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<OptionsPage> {
        override val _type: Class<OptionsPage> = OptionsPage::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OptionsPage  {
            val id = RdId.read(buffer)
            // The property is read with the same nullable serializer that the no-argument
            // constructor uses, so a null page info survives a round trip.
            val info = RdProperty.read(ctx, buffer, infoSerializer)
            return OptionsPage(info).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OptionsPage)  {
            value.rdid.write(buffer)
            // The write order must match read exactly: the id first, then the property.
            RdProperty.write(ctx, buffer, value._info)
        }
        
        
        private val infoSerializer: ISerializer<OptionsPageInfo?> = OptionsPageInfo.nullable()
        
    }
    //fields
    val info: IProperty<OptionsPageInfo?> get() = _info
    //initializer
    init {
        bindableChildren.add("info" to _info)
    }
    
    constructor(): this(RdProperty<OptionsPageInfo?>(null, Companion.infoSerializer))
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OptionsPage (")
        printer.indent {
            print("info = "); _info.print(printer); println()
        }
        printer.print(")")
    }
}
