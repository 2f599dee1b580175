/*
 * Response that adds an extra text field ahead of the shared title, success flag and log. The
 * companion marshaller writes extraText first and then the base fields in the same order as the
 * plain response, and read consumes them in that same order. Equality, hashing and printing cover
 * all four fields, with extraText first.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEntityFrameworkResponseWithExtraText (
  val extraText: String,
  title: String,
  isSuccessful: Boolean,
  processLog: String

) : RdEntityFrameworkResponseBase (
  title,
  isSuccessful,
  processLog

) {
  //companion
  
  companion object : IMarshaller<RdEntityFrameworkResponseWithExtraText> {
    override val _type: Class<RdEntityFrameworkResponseWithExtraText> = RdEntityFrameworkResponseWithExtraText::class.java
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEntityFrameworkResponseWithExtraText  {
      // Because extraText comes first on the wire, decoding these bytes with the plain response
      // marshaller would shift every field by one.
      val extraText = buffer.readString()
      val title = buffer.readString()
      val isSuccessful = buffer.readBoolean()
      val processLog = buffer.readString()
      return RdEntityFrameworkResponseWithExtraText(extraText, title, isSuccessful, processLog)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEntityFrameworkResponseWithExtraText)  {
      buffer.writeString(value.extraText)
      buffer.writeString(value.title)
      buffer.writeBoolean(value.isSuccessful)
      buffer.writeString(value.processLog)
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Requires the same exact class, so a plain response with matching shared fields is never
    // equal to this one.
    if (other?.javaClass != javaClass) return false
    
    other as RdEntityFrameworkResponseWithExtraText
    
    if (extraText != other.extraText) return false
    if (title != other.title) return false
    if (isSuccessful != other.isSuccessful) return false
    if (processLog != other.processLog) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    var __r = 0
    // Since extraText starts the chain, its hash ends up multiplied by 31 cubed in the result.
    __r = __r*31 + extraText.hashCode()
    __r = __r*31 + title.hashCode()
    __r = __r*31 + isSuccessful.hashCode()
    __r = __r*31 + processLog.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    // Prints a line with the class name, then each field indented on its own line, then the
    // closing parenthesis with no newline after it.
    printer.println("RdEntityFrameworkResponseWithExtraText (")
    printer.indent {
      print("extraText = "); extraText.print(printer); println()
      print("title = "); title.print(printer); println()
      print("isSuccessful = "); isSuccessful.print(printer); println()
      print("processLog = "); processLog.print(printer); println()
    }
    printer.print(")")
  }
}
