/*
 * Models a markup model that carries no data beyond its id. Writing it emits only the id. Reading
 * creates a fresh instance and attaches that id, so every read instance is otherwise identical.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter

class RdEmptyMarkupModel : RdMarkupModelBase() {
  //companion
  
  companion object : IMarshaller<RdEmptyMarkupModel> {
    override val _type: Class<RdEmptyMarkupModel> = RdEmptyMarkupModel::class.java

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEmptyMarkupModel  {
      val id = RdId.read(buffer)
      // Nothing else follows the id in the buffer, so nothing more is read.
      return RdEmptyMarkupModel().withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEmptyMarkupModel)  {
      value.rdid.write(buffer)
    }
    
  }
  
  
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdEmptyMarkupModel (")
    // With no fields, the printed form is just the header and a closing parenthesis.
    printer.print(")")
  }
}
