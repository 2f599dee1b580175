/*
 * Holds a request to add a solution folder, given by solutionFolderName and parentId, and moves it
 * across a binary buffer through its companion marshaller. read takes the string and then the int,
 * in the same order write puts them, so the two methods must change together. equals, hashCode and
 * print each use both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class AddSolutionFolderCommand (
    val solutionFolderName: String,
    val parentId: Int
) : IPrintable {
    companion object : IMarshaller<AddSolutionFolderCommand> {
        override val _type: Class<AddSolutionFolderCommand> = AddSolutionFolderCommand::class.java
        
        /**
         * Reads the name before the id; if this order differed from write, the string's bytes
         * would be taken as the integer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddSolutionFolderCommand  {
            val solutionFolderName = buffer.readString()
            val parentId = buffer.readInt()
            return AddSolutionFolderCommand(solutionFolderName, parentId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddSolutionFolderCommand) {
            buffer.writeString(value.solutionFolderName)
            buffer.writeInt(value.parentId)
        }
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as AddSolutionFolderCommand
        
        if (solutionFolderName != other.solutionFolderName) return false
        if (parentId != other.parentId) return false
        
        return true
    }
    override fun hashCode(): Int {
        // Starting from 0, the result is 31 times the name's hash plus the id; for example, a name
        // hash of 1 and an id of 2 give 0*31+1=1, then 1*31+2=33.
        var __r = 0
        __r = __r*31 + solutionFolderName.hashCode()
        __r = __r*31 + parentId.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("AddSolutionFolderCommand (")
        printer.indent {
            print("solutionFolderName = "); solutionFolderName.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
        }
        printer.print(")")
    }
}
