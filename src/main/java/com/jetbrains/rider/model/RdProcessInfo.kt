/*
 * Holds the details of one process and moves them across the protocol wire in a fixed field order.
 * The companion's write emits each field in declaration order, and read consumes them in exactly
 * that order, so the two must always change together. equals, hashCode and print all walk the same
 * seven fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdProcessInfo (
    val id: Int, 
    val name: String, 
    val platform: PlatformKind, 
    val mainWindowTitle: String, 
    val user: String, 
    val inaccessible: Boolean, 
    val loadedRuntimes: List<String>
) : IPrintable {
    
    /**
     * Doubles as the IMarshaller for this class, so it can be reached through the class name
     * itself.
     */
    companion object : IMarshaller<RdProcessInfo> {
        override val _type: Class<RdProcessInfo> = RdProcessInfo::class.java
        
        /**
         * Constructor arguments are evaluated left to right, so each buffer read lines up with the
         * parameter in that position. readEnum takes its enum type from the platform parameter.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdProcessInfo(
            buffer.readInt(), 
            buffer.readString(), 
            buffer.readEnum(), 
            buffer.readString(), 
            buffer.readString(), 
            buffer.readBoolean(), 
            buffer.readList { buffer.readString() }
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProcessInfo) {
            buffer.writeInt(value.id)
            buffer.writeString(value.name)
            buffer.writeEnum(value.platform)
            buffer.writeString(value.mainWindowTitle)
            buffer.writeString(value.user)
            buffer.writeBoolean(value.inaccessible)
            // read mirrors this with readList and a readString lambda, so the element codec on
            // both sides must stay the same.
            buffer.writeList(value.loadedRuntimes) { v -> buffer.writeString(v) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes rather than using is means an instance of any other
        // class never equals this one.
        if (other == null || other::class != this::class) return false
        
        other as RdProcessInfo
        
        if (id != other.id) return false
        if (name != other.name) return false
        if (platform != other.platform) return false
        if (mainWindowTitle != other.mainWindowTitle) return false
        if (user != other.user) return false
        if (inaccessible != other.inaccessible) return false
        if (loadedRuntimes != other.loadedRuntimes) return false
        
        return true
    }
    /**
     * Folds the fields in declaration order with multiplier 31, starting from 0. For example, id 5
     * gives 5 after the first step, and the next step gives 5*31 = 155 plus the name's hash. Int
     * overflow wraps silently.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + platform.hashCode()
        __r = __r*31 + mainWindowTitle.hashCode()
        __r = __r*31 + user.hashCode()
        __r = __r*31 + inaccessible.hashCode()
        __r = __r*31 + loadedRuntimes.hashCode()
        return __r
    }
    /**
     * Prints the type name and an opening parenthesis on one line, then one indented name = value
     * line per field, then a closing parenthesis with no trailing newline.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProcessInfo (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
            print("platform = "); platform.print(printer); println()
            print("mainWindowTitle = "); mainWindowTitle.print(printer); println()
            print("user = "); user.print(printer); println()
            print("inaccessible = "); inaccessible.print(printer); println()
            print("loadedRuntimes = "); loadedRuntimes.print(printer); println()
        }
        printer.print(")")
    }
}
