/*
 * Holds a fixed description string and three optional reactive values: an enabled flag, a list of
 * string choices and the selected choice. The companion marshaller writes the id, then the
 * description, then the three properties, and read consumes them in that same order. Any change to
 * one side must be matched on the other. The public secondary constructor creates fresh empty
 * properties, while read uses the private constructor to take over the deserialized ones. The
 * public getters return those same property objects typed as IOptProperty.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEnumValuesModel private constructor(
    val description: String,
    private val _isEnabled: RdOptionalProperty<Boolean>,
    private val _values: RdOptionalProperty<List<String>>,
    private val _selectedValue: RdOptionalProperty<String>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdEnumValuesModel> {
        override val _type: Class<RdEnumValuesModel> = RdEnumValuesModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEnumValuesModel  {
            // The id comes first because write emits rdid before any field, and withId then
            // attaches it to the rebuilt model.
            val id = RdId.read(buffer)
            val description = buffer.readString()
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The list property uses the private length-prefixed serializer below rather than a
            // framework marshaller, so both directions depend on that serializer's format.
            val _values = RdOptionalProperty.read(ctx, buffer, __StringListSerializer)
            val _selectedValue = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            return RdEnumValuesModel(description, _isEnabled, _values, _selectedValue).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEnumValuesModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._values)
            RdOptionalProperty.write(ctx, buffer, value._selectedValue)
        }
        
        
        // Length-prefixed list of strings
        private val __StringListSerializer = object : ISerializer<List<String>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String> {
                // The count comes first. For example, ["a","b"] is stored as 2 followed by two
                // strings. A count of 0 gives an empty list because the range 1..0 is empty.
                val size = buffer.readInt()
                // A negative count throws before any allocation, so a bad length cannot size the
                // ArrayList.
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                // The list is presized to the declared count, and the loop adds exactly that many
                // strings.
                val list = ArrayList<String>(size)
                for (i in 1..size) {
                    list.add(FrameworkMarshallers.String.read(ctx, buffer))
                }
                return list
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>) {
                // The size is written before the items, which matches the order read expects.
                buffer.writeInt(value.size)
                for (item in value) {
                    FrameworkMarshallers.String.write(ctx, buffer, item)
                }
            }
        }
        
    }
    //fields
    val isEnabled: IOptProperty<Boolean> get() = _isEnabled
    /**
     * Returns the same object as _values, so listeners on it see changes made through the private
     * field.
     */
    val values: IOptProperty<List<String>> get() = _values
    val selectedValue: IOptProperty<String> get() = _selectedValue
    //initializer
    init {
        // Init blocks run in declaration order, so this flag is set on all three properties before
        // they are registered as children below.
        _isEnabled.optimizeNested = true
        _values.optimizeNested = true
        _selectedValue.optimizeNested = true
    }
    
    init {
        // The names given here match the public accessor names and the labels used in print.
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("values" to _values)
        bindableChildren.add("selectedValue" to _selectedValue)
    }
    
    //secondary constructor
    constructor(
        description: String
    ) : this(
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<List<String>>(__StringListSerializer),
        RdOptionalProperty<String>(FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the type name, then each field indented on its own line, then the closing
        // parenthesis.
        printer.println("RdEnumValuesModel (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("values = "); _values.print(printer); println()
            print("selectedValue = "); _selectedValue.print(printer); println()
        }
        printer.print(")")
    }
}
