/*
 * Carries a highlight info type as a severity paired with a text attributes key, and its companion
 * serves as its marshaller. Write puts the severity ordinal first and then the key, and read
 * consumes them in the same order, so the two must change together. Equality and hashing use both
 * fields, and print emits them inside an indented block.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE") 
data class IdeaHighlightInfoType (
    val severity: ReSharperSeverity,
    val attributesKey: IdeaTextAttributesKey
) : IPrintable {
    //companion
    
    companion object : IMarshaller<IdeaHighlightInfoType> {
        override val _type: Class<IdeaHighlightInfoType> = IdeaHighlightInfoType::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaHighlightInfoType  {
            // enums travel as their ordinal
            val severity = ReSharperSeverity::class.java.enumConstants[buffer.readInt()]
            val attributesKey = IdeaTextAttributesKey.read(ctx, buffer)
            return IdeaHighlightInfoType(severity, attributesKey)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaHighlightInfoType)  {
            buffer.writeInt(value.severity.ordinal)
            IdeaTextAttributesKey.write(ctx, buffer, value.attributesKey)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as IdeaHighlightInfoType
        
        if (severity != other.severity) return false
        if (attributesKey != other.attributesKey) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // The hash folds both fields in order; for example, a severity hash of 2 and a key hash of
        // 5 give (0*31+2)*31+5 = 67.
        result = result*31 + severity.hashCode()
        result = result*31 + attributesKey.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("IdeaHighlightInfoType (")
        printer.indent {
            print("severity = "); severity.print(printer); println()
            print("attributesKey = "); attributesKey.print(printer); println()
        }
        printer.print(")")
    }
}
