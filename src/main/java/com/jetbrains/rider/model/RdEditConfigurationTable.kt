/*
 * Wraps one reactive map from Int keys to RdEditConfigurationTableRow values, exposed as an
 * IMutableViewableMap. The map is the table's only bindable child. The companion serializes the id
 * followed by the map, and rebuilds a table from those same fields in that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
class RdEditConfigurationTable private constructor(
  private val _rows: RdMap<Int, RdEditConfigurationTableRow>
) : RdBindableBase() {
  /**
   * Starts with an empty map, using the int marshaller for keys and RdEditConfigurationTableRow's
   * companion for values.
   */
  constructor() : this(
    RdMap<Int, RdEditConfigurationTableRow>(FrameworkMarshallers.int, RdEditConfigurationTableRow)
  )

  //companion
  
  companion object : IMarshaller<RdEditConfigurationTable> {
    override val _type: Class<RdEditConfigurationTable> = RdEditConfigurationTable::class.java
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationTable  {
      val id = RdId.read(buffer)
      // Uses the same key and value marshallers as the public constructor, so maps read here and
      // maps created locally encode alike.
      val rows = RdMap.read(ctx, buffer, FrameworkMarshallers.int, RdEditConfigurationTableRow)
      return RdEditConfigurationTable(rows).withId(id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationTable)  {
      value.rdid.write(buffer)
      RdMap.write(ctx, buffer, value._rows)
    }
    
    
  }
  //fields
  
  val rows    : IMutableViewableMap<Int, RdEditConfigurationTableRow>  get() = _rows
  //initializer
  init {
    // Registering rows as a child lets it bind along with this table.
    bindableChildren.add("rows" to _rows)
  }
  //pretty print
  override fun print(printer: PrettyPrinter) {
    printer.println("RdEditConfigurationTable (")
    printer.indent {
      print("rows = "); _rows.print(printer); println()
    }
    printer.print(")")
  }
}
