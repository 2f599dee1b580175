/*
 * Pairs a text control id with a bindable LastFocusedTextControl child. The public constructor
 * creates a fresh child, while the marshaller restores both values plus the tuple's own RdId
 * through the private constructor. Only textControl is registered as a bindable child, since id is
 * a plain value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter

class TextControlTuple private constructor(
  val id: TextControlId,
  val textControl: LastFocusedTextControl
) : RdBindableBase() {

  init {
    bindableChildren.add("textControl" to textControl)
  }

  constructor(
    id: TextControlId
  ) : this(
    id,
    LastFocusedTextControl()
  )

  companion object : IMarshaller<TextControlTuple> {
    override val _type: Class<TextControlTuple> = TextControlTuple::class.java

    // Two ids are involved here. The leading RdId is the tuple's own identity, reattached by
    // withId, while textControlId becomes the id field. The read order must match write.
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlTuple {
      val id = RdId.read(buffer)
      val textControlId = TextControlId.read(ctx, buffer)
      val textControl = LastFocusedTextControl.read(ctx, buffer)
      return TextControlTuple(textControlId, textControl).withId(id)
    }

    // The tuple's RdId goes first, then id, then the child, in the same order read consumes them.
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlTuple) {
      value.rdid.write(buffer)
      TextControlId.write(ctx, buffer, value.id)
      LastFocusedTextControl.write(ctx, buffer, value.textControl)
    }
  }
  override fun print(printer: PrettyPrinter) {
    printer.println("TextControlTuple (")
    printer.indent {
      print("id = "); id.print(printer); println()
      print("textControl = "); textControl.print(printer); println()
    }
    printer.print(")")
  }
}
