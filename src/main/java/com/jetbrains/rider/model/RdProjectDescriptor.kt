/*
 * Describes a project in the project model and carries it across the wire. It adds state,
 * build-related flags and two optional strings to the name and location that are passed to
 * RdProjectModelItemDescriptor. write emits its own fields first, then name, then location through
 * the context's polymorphic serializers. read pulls them back in that same order into locals and
 * only then calls the constructor. equals, hashCode and print cover these own fields together with
 * name and location.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdProjectDescriptor (
    val state: RdProjectState, 
    val subcaption: String?, 
    val directoryBased: Boolean, 
    val isDotNetCore: Boolean, 
    val isWeb: Boolean, 
    val excludedFromBuild: Boolean, 
    val baseDirectory: String?, 
    name: String, 
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(
    name, 
    location
) {
    
    /**
     * Doubles as the IMarshaller for this class, reachable through the class name.
     */
    companion object : IMarshaller<RdProjectDescriptor> {
        override val _type: Class<RdProjectDescriptor> = RdProjectDescriptor::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : RdProjectDescriptor {
                    
            // Each value is read into a local in wire order before construction. The buffer
            // carries no field names, so any reordering here must be mirrored in write.
            val  state =  buffer.readEnum<RdProjectState>()
            // A nullable string goes through readNullable here and writeNullable in write, so the
            // null case is encoded by that helper pair and not as a plain string.
            val  subcaption =  buffer.readNullable{ buffer.readString() }
            val  directoryBased =  buffer.readBoolean()
            val  isDotNetCore =  buffer.readBoolean()
            val  isWeb =  buffer.readBoolean()
            val  excludedFromBuild =  buffer.readBoolean()
            val  baseDirectory =  buffer.readNullable{ buffer.readString() }
            val  name =  buffer.readString()
            // location is typed as the base RdProjectModelItemLocation, so its concrete subtype is
            // handled by ctx.serializers rather than by a fixed layout in this marshaller.
            val  location =  ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer)
            return RdProjectDescriptor(state, subcaption, directoryBased, isDotNetCore, isWeb, excludedFromBuild, baseDirectory, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectDescriptor) {
        
            buffer.writeEnum<RdProjectState>(value.state)
            // The same nullable pairing is used for baseDirectory below; both fields must keep
            // their helper in step with read.
            buffer.writeNullable(value.subcaption) { buffer.writeString(it) }
            buffer.writeBoolean(value.directoryBased)
            buffer.writeBoolean(value.isDotNetCore)
            buffer.writeBoolean(value.isWeb)
            buffer.writeBoolean(value.excludedFromBuild)
            buffer.writeNullable(value.baseDirectory) { buffer.writeString(it) }
            buffer.writeString(value.name)
            // This call must stay last so it matches read, which consumes location only after
            // name.
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means an instance of any other class never equals this
        // one, even if all the listed fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdProjectDescriptor
        
        if (state != other.state) return false
        if (subcaption != other.subcaption) return false
        if (directoryBased != other.directoryBased) return false
        if (isDotNetCore != other.isDotNetCore) return false
        if (isWeb != other.isWeb) return false
        if (excludedFromBuild != other.excludedFromBuild) return false
        if (baseDirectory != other.baseDirectory) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    /**
     * subcaption and baseDirectory are nullable, so they use Kotlin's Any?.hashCode, which yields
     * 0 for null. For example, with a null subcaption the second step gives state's hash times 31
     * plus 0.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + state.hashCode()
        __r = __r*31 + subcaption.hashCode()
        __r = __r*31 + directoryBased.hashCode()
        __r = __r*31 + isDotNetCore.hashCode()
        __r = __r*31 + isWeb.hashCode()
        __r = __r*31 + excludedFromBuild.hashCode()
        __r = __r*31 + baseDirectory.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    /**
     * The nullable fields use the same print extension as the rest. name and location come last,
     * matching their position on the wire.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectDescriptor (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("subcaption = "); subcaption.print(printer); println()
            print("directoryBased = "); directoryBased.print(printer); println()
            print("isDotNetCore = "); isDotNetCore.print(printer); println()
            print("isWeb = "); isWeb.print(printer); println()
            print("excludedFromBuild = "); excludedFromBuild.print(printer); println()
            print("baseDirectory = "); baseDirectory.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
