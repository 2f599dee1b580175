/*
 * Carries the entries of a memory view result as a list of HeapClassInfoModel. On the wire it is
 * an int count followed by each entry in list order, and read rebuilds the list in that same
 * order. Equality and hashing compare the list contents.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class FetchMemoryViewResult (
  val values: List<HeapClassInfoModel>
) : IPrintable {
  //companion
  
  companion object : IMarshaller<FetchMemoryViewResult> {
    override val _type: Class<FetchMemoryViewResult> = FetchMemoryViewResult::class.java
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FetchMemoryViewResult  {
      val size = buffer.readInt()
      // A negative count stops the read with an exception before the list is allocated.
      if (size < 0) throw NullPointerException("Length of array is negative: $size")
      val values = ArrayList<HeapClassInfoModel>(size)
      // 1..size runs size times and not at all for 0, which gives an empty list; for example, a
      // size of 3 reads three entries.
      for (i in 1..size) values.add(HeapClassInfoModel.read(ctx, buffer))
      return FetchMemoryViewResult(values)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FetchMemoryViewResult)  {
      // The count goes first so read knows how many entries follow.
      buffer.writeInt(value.values.size)
      for (v in value.values) HeapClassInfoModel.write(ctx, buffer, v)
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false
    
    other as FetchMemoryViewResult
    
    if (values != other.values) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int {
    var __r = 0
    __r = __r*31 + values.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("FetchMemoryViewResult (")
    printer.indent {
      print("values = "); values.print(printer); println()
    }
    printer.print(")")
  }
}
