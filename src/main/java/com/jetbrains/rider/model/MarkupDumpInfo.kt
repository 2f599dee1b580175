/*
 * Holds a markup dump snapshot made of a highlighter ID list, a highlighter counter and a document
 * version. The companion marshaller writes and reads these three fields in a fixed order.
 * Equality, hashing, printing and toString all cover the same three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EqualsOrHashCode", "ConvertToStringTemplate")
data class MarkupDumpInfo (
    val allIds: HighlighterIdList,
    val highlighterCounter: Int,
    val documentTimestamp: DocumentVersion
) : IPrintable {
    
    companion object : IMarshaller<MarkupDumpInfo> {
        override val _type: Class<MarkupDumpInfo> = MarkupDumpInfo::class.java
        
        /**
         * Fields are consumed in exactly the order write emits them (ID list, 32-bit counter,
         * document version), so changing the order on one side alone misaligns every later read
         * from the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupDumpInfo {
            return MarkupDumpInfo(HighlighterIdList.read(ctx, buffer), buffer.readInt(), DocumentVersion.read(ctx, buffer))
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupDumpInfo) {
            HighlighterIdList.write(ctx, buffer, value.allIds)
            buffer.writeInt(value.highlighterCounter)
            DocumentVersion.write(ctx, buffer, value.documentTimestamp)
        }
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("MarkupDumpInfo (")
        printer.indent {
            print("allIds = "); allIds.print(printer); println()
            print("highlighterCounter = "); highlighterCounter.print(printer); println()
            print("documentTimestamp = "); documentTimestamp.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Uses an exact runtime class match rather than an is-check, then compares all three fields;
     * the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as MarkupDumpInfo
        
        if (allIds != other.allIds) return false
        if (highlighterCounter != other.highlighterCounter) return false
        if (documentTimestamp != other.documentTimestamp) return false
        
        return true
    }
    /**
     * Folds the field hashes in declaration order with multiplier 31. For example, hashes 1, 2, 3
     * give ((0*31+1)*31+2)*31+3 = 1026. It stays consistent with equals because both use the same
     * three fields.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + allIds.hashCode()
        __r = __r*31 + highlighterCounter.hashCode()
        __r = __r*31 + documentTimestamp.hashCode()
        return __r
    }
    override fun toString(): String {
        return "MarkupDumpInfo(allIds=$allIds, highlighterCounter=$highlighterCounter, documentTimestamp=$documentTimestamp)"
    }
}
