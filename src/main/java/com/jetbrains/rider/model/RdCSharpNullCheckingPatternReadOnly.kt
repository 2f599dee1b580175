/*
 * Holds a read-only C# null-checking pattern. The example, pattern text and assertion flag are
 * plain immutable values, and only the priority is an optional property, held by the shared base
 * class. The companion marshaller writes the identifier, the three plain values, the priority
 * property and the name, and reads them back in that order before attaching the identifier. There
 * is no init block, so this class registers no bindable children of its own.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Only the priority arrives as a property here. The other three fields are fixed values set at
 * construction.
 */
class RdCSharpNullCheckingPatternReadOnly private constructor(
    val example: String,
    val patternText: String,
    val canUseForAssertion: Boolean,
    _priority: RdOptionalProperty<Int>,
    patternName: String
) : RdCSharpNullCheckingPatternBase(
    _priority,
    patternName
) {
    
    companion object : IMarshaller<RdCSharpNullCheckingPatternReadOnly> {
        override val _type: Class<RdCSharpNullCheckingPatternReadOnly> = RdCSharpNullCheckingPatternReadOnly::class.java
        
        /**
         * The fields are read in the same order write emits them: identifier, example,
         * patternText, canUseForAssertion, priority, name. Changing one side alone misaligns every
         * field after the change.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCSharpNullCheckingPatternReadOnly  {
            val id = RdId.read(buffer)
            val example = buffer.readString()
            val patternText = buffer.readString()
            val canUseForAssertion = buffer.readBoolean()
            val _priority = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val patternName = buffer.readString()
            val res = RdCSharpNullCheckingPatternReadOnly(
                example,
                patternText,
                canUseForAssertion,
                _priority,
                patternName
            )
            // The constructor takes no identifier, so the one read first is attached here, after
            // construction.
            res.withId(id)
            return res
        }
        
        /**
         * The example, pattern text and flag are written as a raw string, string and boolean, not
         * as properties. Only the priority goes through RdOptionalProperty.write.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCSharpNullCheckingPatternReadOnly)  {
            value.rdid.write(buffer)
            buffer.writeString(value.example)
            buffer.writeString(value.patternText)
            buffer.writeBoolean(value.canUseForAssertion)
            RdOptionalProperty.write(ctx, buffer, value._priority)
            buffer.writeString(value.patternName)
        }
    }
    //primary constructor
    constructor(
        example: String,
        patternText: String,
        canUseForAssertion: Boolean,
        patternName: String
    ) : this(
        example,
        patternText,
        canUseForAssertion,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        patternName
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output includes the priority and name held by the base class, listed in
        // serialization order.
        printer.println("RdCSharpNullCheckingPatternReadOnly (")
        printer.indent {
            print("example = "); example.print(printer); println()
            print("patternText = "); patternText.print(printer); println()
            print("canUseForAssertion = "); canUseForAssertion.print(printer); println()
            print("priority = "); _priority.print(printer); println()
            print("patternName = "); patternName.print(printer); println()
        }
        printer.print(")")
    }
}
