/*
 * Bundles an optional boolean property and a call with no argument or result into one reactive
 * model whose parts are bindable children. The public constructor creates fresh parts. The
 * companion rebuilds the parts from a buffer and reattaches the serialized id. The getters expose
 * the parts only through their IOptProperty and IRdCall interfaces, so callers cannot reach the
 * concrete RdOptionalProperty and RdCall.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
class RdDotNetCoreTasks private constructor(
  private val _migrationRequired: RdOptionalProperty<Boolean>,
  private val _runMigration: RdCall<Unit, Unit>
) : RdBindableBase() {
  /**
   * Starts with no property value and a fresh call, using the same bool and void marshallers that
   * the companion's read passes for these parts.
   */
  constructor() : this(
    RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
    RdCall<Unit, Unit>(FrameworkMarshallers.void, FrameworkMarshallers.void)
  )

  //companion
  
  companion object : IMarshaller<RdDotNetCoreTasks> {
    override val _type: Class<RdDotNetCoreTasks> = RdDotNetCoreTasks::class.java
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotNetCoreTasks  {
      // Fields are read in exactly the order write emits them (id, then property, then call), so a
      // change to one method must be made in the other.
      val id = RdId.read(buffer)
      val migrationRequired = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
      val runMigration = RdCall.read(ctx, buffer, FrameworkMarshallers.void, FrameworkMarshallers.void)
      // withId attaches the id read first, so the rebuilt object keeps the identity it had when
      // written.
      return RdDotNetCoreTasks(migrationRequired, runMigration).withId(id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotNetCoreTasks)  {
      value.rdid.write(buffer)
      RdOptionalProperty.write(ctx, buffer, value._migrationRequired)
      RdCall.write(ctx, buffer, value._runMigration)
    }
    
    
  }
  //fields
  
  val migrationRequired    : IOptProperty<Boolean>  get() = _migrationRequired
  val runMigration    : IRdCall<Unit, Unit>  get() = _runMigration
  //initializer
  init {
    _migrationRequired.optimizeNested = true
    bindableChildren.add("migrationRequired" to _migrationRequired)
    bindableChildren.add("runMigration" to _runMigration)
  }
  //pretty print
  override fun print(printer: PrettyPrinter) {
    printer.println("RdDotNetCoreTasks (")
    printer.indent {
      print("migrationRequired = "); _migrationRequired.print(printer); println()
      print("runMigration = "); _runMigration.print(printer); println()
    }
    // Ends with print rather than println, so the caller decides what follows the closing
    // parenthesis.
    printer.print(")")
  }
}
