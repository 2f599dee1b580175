/*
 * Describes the plain strategy of opening an existing solution. It adds no fields of its own
 * beyond the inherited solution path and restore-packages flag. The companion marshaller writes
 * the id, then the path, then the flag, and reads them back in that same order before restoring
 * the id on the new object.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdOpenExistingSolution (
    solutionFilePath: String,
    restorePackages: Boolean
) : RdSolutionOpenStrategy(solutionFilePath, restorePackages)
{
    //companion
    
    companion object : IMarshaller<RdOpenExistingSolution> {
        override val _type: Class<RdOpenExistingSolution> = RdOpenExistingSolution::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOpenExistingSolution  {
            // Read order mirrors write: id, then string, then boolean. A mismatch would make
            // readBoolean consume string bytes.
            val _id = RdId.read(buffer)
            val solutionFilePath = buffer.readString()
            val restorePackages = buffer.readBoolean()
            val result = RdOpenExistingSolution(
                solutionFilePath,
                restorePackages
            )
            // Without this step the object would lose the identity it was serialized with.
            result.withId(_id)
            return result
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOpenExistingSolution)  {
            value.rdid.write(buffer)
            buffer.writeString(value.solutionFilePath)
            buffer.writeBoolean(value.restorePackages)
        }
        
        
    }
    
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdOpenExistingSolution (")
        printer.indent {
            print("solutionFilePath = "); solutionFilePath.print(printer); println()
            print("restorePackages = "); restorePackages.print(printer); println()
        }
        printer.print(")")
    }
    
}
