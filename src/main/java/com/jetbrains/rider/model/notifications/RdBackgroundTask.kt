/*
 * Models a background task shared over the rd protocol. The fixed fields are the title, the
 * indeterminate and cancelable flags and the update interval. The companion marshaller reads and
 * writes the task field by field in one fixed order, restoring its RdId so both sides refer to the
 * same entity. Header, description, progress and cancel are reactive children registered in the
 * initializer, so they bind along with the task. Callers change them through the public interface
 * views.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdBackgroundTask private constructor(
    val title : String,
    private val _header : RdProperty<String?>,
    private val _description : RdProperty<String?>,
    private val _progress : RdOptionalProperty<Double>,
    val isIndeterminate : Boolean,
    val isCancelable : Boolean,
    private val _cancel : RdSignal<Unit>,
    val updateInterval : Int
) : RdBindableBase() {
    //companion
	
    companion object : IMarshaller<RdBackgroundTask> {
        override val _type: Class<RdBackgroundTask> = RdBackgroundTask::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdBackgroundTask  {
            // The id comes first so that withId can attach it to the rebuilt task after all other
            // fields have been read.
            val id = RdId.read(buffer)
            val title = buffer.readString()
            // Header and description use the nullable string serializer, so a null value survives
            // the round trip.
            val header = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val description = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            // An optional property can hold no value at all, which differs from holding zero.
            val progress = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Double)
            val isIndeterminate = buffer.readBoolean()
            val isCancelable = buffer.readBoolean()
            val cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val updateInterval = buffer.readInt()
            val res = RdBackgroundTask(title, header, description, progress, isIndeterminate, isCancelable, cancel, updateInterval)
            return res.withId(id)
        }
        
        /**
         * Writes must follow exactly the order read uses, since the buffer carries no field tags.
         * For example, swapping the two booleans here would swap isIndeterminate and isCancelable
         * on the receiving side.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdBackgroundTask)  {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            RdProperty.write(ctx, buffer, value._header)
            RdProperty.write(ctx, buffer, value._description)
            RdOptionalProperty.write(ctx, buffer, value._progress)
            buffer.writeBoolean(value.isIndeterminate)
            buffer.writeBoolean(value.isCancelable)
            RdSignal.write(ctx, buffer, value._cancel)
            buffer.writeInt(value.updateInterval)
        }
		
		/**
		 * Shared by read and the secondary constructor, so both build header and description with
		 * the same nullable marshaller.
		 */
		private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
    }
    //fields
    val header : IProperty<String?> get() = _header
    /**
     * These views expose the interfaces publicly, while the concrete fields stay private for the
     * marshaller.
     */
    val description : IProperty<String?> get() = _description
    val progress : IOptProperty<Double> get() = _progress
    val cancel : ISignal<Unit> get() = _cancel
    
    //initializer
    init {
        // Only the three properties get these settings; the cancel signal keeps its defaults.
        _header.optimizeNested = true
        _description.optimizeNested = true
        _progress.optimizeNested = true
        
        _header.async  = true
        _description.async  = true
        _progress.async  = true
        
        // Registering each child under its name lets binding the task also bind every reactive
        // member.
        bindableChildren.add("header" to _header)
        bindableChildren.add("description" to _description)
        bindableChildren.add("progress" to _progress)
        bindableChildren.add("cancel" to _cancel)
    }
    //secondary constructor
    constructor(
        title: String,
        isIndeterminate: Boolean,
        isCancelable: Boolean,
        updateInterval: Int) : this(
        title,
        RdProperty(null, __StringNullableSerializer),
        RdProperty(null, __StringNullableSerializer),
        RdOptionalProperty(FrameworkMarshallers.Double),
        isIndeterminate,
        isCancelable,
        RdSignal(FrameworkMarshallers.Void),
        updateInterval)
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field on its own indented line between the opening line and the closing
        // parenthesis.
        printer.println("RdBackgroundTask (")
        printer.indent {
            print("title = "); title.print(printer); println() 
            print("header = "); _header.print(printer); println() 
            print("description = "); _description.print(printer); println() 
            print("progress = "); _progress.print(printer); println() 
            print("isIndeterminate = "); isIndeterminate.print(printer); println() 
            print("isCancelable = "); isCancelable.print(printer); println() 
            print("cancel = "); _cancel.print(printer); println() 
            print("updateInterval = "); updateInterval.print(printer); println() 
        }
        printer.print(")")
    }
}
