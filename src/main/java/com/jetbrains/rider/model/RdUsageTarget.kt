/*
 * Represents a usage target as a bindable object whose only state is a reactive optional Boolean
 * named isValid. On the wire it is its RdId followed by the property, and read restores that id on
 * the new instance with withId. The no-argument constructor starts with a fresh, unset Boolean
 * property, while read takes the property decoded from the buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdUsageTarget private constructor(
    private val _isValid: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    companion object : IMarshaller<RdUsageTarget> {
        override val _type: Class<RdUsageTarget> = RdUsageTarget::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageTarget {
            val _id = RdId.read(buffer)
            val _isValid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return RdUsageTarget(_isValid).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageTarget) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._isValid)
        }
    }
    val isValid: IOptProperty<Boolean> get() = _isValid

    /**
     * Runs on both the read path and the public constructor, because each ends in the private
     * primary constructor. The property is therefore always registered as the child isValid.
     */
    init {
        _isValid.optimizeNested = true
        bindableChildren.add("isValid" to _isValid)
    }

    constructor() : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageTarget (")
        printer.indent {
            print("isValid = "); this@RdUsageTarget._isValid.print(printer); println()
        }
        printer.print(")")
    }
}
