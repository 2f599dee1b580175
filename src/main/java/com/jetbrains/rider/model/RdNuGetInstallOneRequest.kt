/*
 * Carries one package install request (a project id, a package id and a version) and serializes it
 * through its companion marshaller. The marshaller writes and reads the three fields in one fixed
 * order, so read must consume exactly what write produced and both sides must change together.
 * Equality, hashing and pretty-printing all cover the same three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetInstallOneRequest (
    val projectId: Int,
    val packageId: String,
    val packageVersion: String
) : IPrintable {
    
    companion object : IMarshaller<RdNuGetInstallOneRequest> {
        override val _type: Class<RdNuGetInstallOneRequest> = RdNuGetInstallOneRequest::class.java
        
        /**
         * Reads the fields in the order write emits them: an int, then two strings. Reordering
         * either side would shift every later value in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetInstallOneRequest  {
            val projectId = buffer.readInt()
            val packageId = buffer.readString()
            val packageVersion = buffer.readString()
            return RdNuGetInstallOneRequest(projectId, packageId, packageVersion)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetInstallOneRequest)  {
            buffer.writeInt(value.projectId)
            buffer.writeString(value.packageId)
            buffer.writeString(value.packageVersion)
        }
        
        
    }

    // Equality requires the exact same runtime class, not just a subtype
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdNuGetInstallOneRequest
        
        if (projectId != other.projectId) return false
        if (packageId != other.packageId) return false
        if (packageVersion != other.packageVersion) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Starting from 0, the first step leaves just the id's hash, so projectId 5 gives 5. Each
        // string hash is then added after multiplying the running result by 31, wrapping on Int
        // overflow.
        result = result * 31 + projectId.hashCode()
        result = result * 31 + packageId.hashCode()
        result = result * 31 + packageVersion.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetInstallOneRequest (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("packageId = "); packageId.print(printer); println()
            print("packageVersion = "); packageVersion.print(printer); println()
        }
        printer.print(")")
    }
}
