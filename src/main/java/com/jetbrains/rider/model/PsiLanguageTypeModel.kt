/*
 * Carries a language's name and display name as an immutable value that can be sent over the
 * protocol and pretty-printed. The companion acts as its marshaller: write puts both strings into
 * the buffer, and read takes them back out in the same order to rebuild the value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class PsiLanguageTypeModel (
    val name: String,
    val displayName: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<PsiLanguageTypeModel> {
        override val _type: Class<PsiLanguageTypeModel> = PsiLanguageTypeModel::class.java
        
        /**
         * Reads name before displayName, matching write; changing the order in only one of the two
         * methods would swap the fields when a value is decoded.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PsiLanguageTypeModel  {
            val name = buffer.readString()
            val displayName = buffer.readString()
            return PsiLanguageTypeModel(name, displayName)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PsiLanguageTypeModel)  {
            buffer.writeString(value.name)
            buffer.writeString(value.displayName)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PsiLanguageTypeModel (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("displayName = "); displayName.print(printer); println()
        }
        printer.print(")")
    }
}
