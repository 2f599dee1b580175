/*
 * Pairs an integer value id with a list of ObjectProxy children, serialized by the companion
 * marshaller. write emits the id, then the child count, then each child through ObjectProxy.write.
 * read consumes the same fields in the same order, so the two methods must change together. print
 * renders both fields as an indented block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ComputeValueChildrenResult(
  val valueId: Int,
  val children: List<ObjectProxy>
) : IPrintable {
  companion object : IMarshaller<ComputeValueChildrenResult> {
    override val _type: Class<ComputeValueChildrenResult> = ComputeValueChildrenResult::class.java

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeValueChildrenResult {
      val valueId = buffer.readInt()
      // The count comes before the children and sets how many ObjectProxy.read calls follow. For
      // example, a stored 2 runs the loop for i = 1 and 2, and a stored 0 gives an empty list. A
      // negative count throws before anything is allocated.
      val length = buffer.readInt()
      if (length < 0) throw NullPointerException("Length of array is negative: $length")
      val children = ArrayList<ObjectProxy>(length)
      for (i in 1..length) children.add(ObjectProxy.read(ctx, buffer))
      return ComputeValueChildrenResult(valueId, children)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeValueChildrenResult) {
      buffer.writeInt(value.valueId)
      buffer.writeInt(value.children.size)
      for (v in value.children) ObjectProxy.write(ctx, buffer, v)
    }
  }

  override fun print(printer: PrettyPrinter) {
    printer.println("ComputeValueChildrenResult (")
    printer.indent {
      print("valueId = "); valueId.print(printer); println()
      print("children = "); children.print(printer); println()
    }
    printer.print(")")
  }


}
