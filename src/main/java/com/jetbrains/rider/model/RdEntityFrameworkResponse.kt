/*
 * Concrete response holding a title, a success flag and log text, with a companion marshaller that
 * writes and reads these three fields in a fixed order. read must consume the fields in exactly
 * the order write emits them, or every later value in the stream is misread. Equality and hashing
 * compare all three fields, and print renders them as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEntityFrameworkResponse (
  title: String,
  isSuccessful: Boolean,
  processLog: String

) : RdEntityFrameworkResponseBase (
  title,
  isSuccessful,
  processLog

) {
  //companion
  
  companion object : IMarshaller<RdEntityFrameworkResponse> {
    override val _type: Class<RdEntityFrameworkResponse> = RdEntityFrameworkResponse::class.java
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEntityFrameworkResponse  {
      // The order title, isSuccessful, processLog mirrors write, and any change has to be made on
      // both sides together.
      val title = buffer.readString()
      val isSuccessful = buffer.readBoolean()
      val processLog = buffer.readString()
      return RdEntityFrameworkResponse(title, isSuccessful, processLog)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEntityFrameworkResponse)  {
      buffer.writeString(value.title)
      buffer.writeBoolean(value.isSuccessful)
      buffer.writeString(value.processLog)
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Requires the exact runtime class, so a response with extra text is never equal to this type,
    // even when the shared fields match.
    if (other?.javaClass != javaClass) return false
    
    other as RdEntityFrameworkResponse
    
    if (title != other.title) return false
    if (isSuccessful != other.isSuccessful) return false
    if (processLog != other.processLog) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    var __r = 0
    // Example: if the fields hash to a, b and c, the result is ((a*31)+b)*31+c.
    __r = __r*31 + title.hashCode()
    __r = __r*31 + isSuccessful.hashCode()
    __r = __r*31 + processLog.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdEntityFrameworkResponse (")
    printer.indent {
      print("title = "); title.print(printer); println()
      print("isSuccessful = "); isSuccessful.print(printer); println()
      print("processLog = "); processLog.print(printer); println()
    }
    printer.print(")")
  }
}
