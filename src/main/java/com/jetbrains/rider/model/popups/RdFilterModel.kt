/*
 * Holds a filter's state as two reactive properties, a nullable search string and an optional
 * validity flag, and moves them over the protocol as one bindable model. The public constructor
 * starts a fresh model, while the private one wraps properties already read from a buffer. Both
 * properties are registered as named children of the model. The companion marshaller writes the
 * model id, then the search string, then the validity flag, and reads them back in that same
 * order.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdFilterModel private constructor(
    private val _searchString: RdProperty<String?>,
    private val _isValid: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    

    /**
     * A new model starts with a null search string, and its validity property holds no value yet.
     */
    constructor() : this(
        RdProperty<String?>(null, stringNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    init {
        _searchString.optimizeNested = true
        _isValid.optimizeNested = true
    }

    init {
        // Each property is registered under a fixed name as a bindable child of this model, with
        // the search string first.
        bindableChildren.add("searchString" to _searchString)
        bindableChildren.add("isValid" to _isValid)
    }
    
    /**
     * Callers can set the search string through this view, but validity is only readable here and
     * may have no value.
     */
    val searchString : IProperty<String?> get() = _searchString
    val isValid : IOptPropertyView<Boolean> get() = _isValid

    override fun print(printer: PrettyPrinter) {
        printer.println("RdFilterModel (")
        printer.indent {
            print("searchString = "); _searchString.print(printer); println()
            print("isValid = "); _isValid.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<RdFilterModel> {
        override val _type: Class<RdFilterModel> = RdFilterModel::class.java
        
        // A presence flag precedes the string value
        private val stringNullableSerializer : ISerializer<String?> = object : ISerializer<String?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): String? {
                // The flag must be read first. False yields null without reading any string bytes,
                // which keeps the reader aligned with what write produced.
                return if (!buffer.readBoolean()) null else FrameworkMarshallers.String.read(ctx, buffer)
            }

            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: String?) {
                buffer.writeNullable(value) { elem -> FrameworkMarshallers.String.write(ctx, buffer, elem) }
            }
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFilterModel  {
            val id = RdId.read(buffer)
            val searchString = RdProperty.read(ctx, buffer, stringNullableSerializer)
            val isValid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The id read before the properties is attached to the rebuilt model.
            return RdFilterModel(searchString, isValid).withId(id)
        }
        
        /**
         * The field order must match read exactly: id, search string, validity. Any change has to
         * be made on both sides.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFilterModel)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._searchString)
            RdOptionalProperty.write(ctx, buffer, value._isValid)
        }
    }
    
}
