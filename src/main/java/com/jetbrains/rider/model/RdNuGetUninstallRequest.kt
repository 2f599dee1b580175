/*
 * Carries a package id together with a set of projects, and moves both across a buffer through the
 * companion marshaller. The companion's write puts the projects first and then the id string, and
 * read takes them back in that same order, so the two methods must change together or fields will
 * be misread. Equality, hashing and pretty printing all cover the same two fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetUninstallRequest (
    val projects: RdNuGetProjects,
    val packageId: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetUninstallRequest> {
        override val _type: Class<RdNuGetUninstallRequest> = RdNuGetUninstallRequest::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetUninstallRequest  {
            // The order must mirror write: projects first, then the id string.
            val projects = RdNuGetProjects.read(ctx, buffer)
            val packageId = buffer.readString()
            return RdNuGetUninstallRequest(projects, packageId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetUninstallRequest)  {
            RdNuGetProjects.write(ctx, buffer, value.projects)
            buffer.writeString(value.packageId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdNuGetUninstallRequest
        
        if (projects != other.projects) return false
        if (packageId != other.packageId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Starting from zero and folding in each field with a factor of 31 gives
        // projects.hashCode()*31 + packageId.hashCode(), so requests that equals treats as equal
        // always hash alike.
        var __r = 0
        __r = __r*31 + projects.hashCode()
        __r = __r*31 + packageId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetUninstallRequest (")
        printer.indent {
            print("projects = "); projects.print(printer); println()
            print("packageId = "); packageId.print(printer); println()
        }
        printer.print(")")
    }
}
