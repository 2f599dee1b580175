/*
 * Holds the integer id of an item to exclude and marshals it as a single int. Read and write each
 * handle only that int, so buffer positions stay aligned with whatever comes after. Equality and
 * hashing depend only on the id.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ExcludeCommand(
          val itemId : Int) : IPrintable {

  //companion


  companion object : IMarshaller<ExcludeCommand> {
    override val _type: Class<ExcludeCommand> = ExcludeCommand::class.java

    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExcludeCommand  {
      val itemId = buffer.readInt()
      return ExcludeCommand(itemId)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExcludeCommand) {
      buffer.writeInt(value.itemId)
    }
  }
  //equals trait
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other?.javaClass != javaClass) return false

    other as ExcludeCommand

    if (itemId != other.itemId) return false

    return true
  }
  //hash code trait
  override fun hashCode(): Int {
    var __r = 0
    // An Int's hash is the int itself, so an itemId of 7 hashes to 7.
    __r = __r*31 + itemId.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter) {
    // The output is a header line, then the indented id line, then a closing parenthesis without a
    // newline.
    printer.println("ExcludeCommand (")
    printer.indent {
      print("itemId = "); itemId.print(printer); println()
    }
    printer.print(")")
  }
}
