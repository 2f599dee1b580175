/*
 * Describes the page of a move-type-to-outer refactoring, adding to AbstractPage an optional
 * search-in-comments flag and an editable text view model for the new name. The companion
 * marshaller writes the id, search flag, new name, title, description, continue flag and
 * validation signal in that order, and read consumes them in the same order. The flag is held in a
 * private RdOptionalProperty and reaches callers only through the searchInComments getter typed as
 * IOptProperty, so outside code cannot replace the property object itself. The public constructor
 * creates fresh, empty optional properties and signal, while read uses the private constructor
 * with members it has deserialized.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdMoveTypeToOuterViewModel private constructor(
  private val _searchInComments: RdOptionalProperty<Boolean>,
  val newName: RdEditableTextViewModel,
  title: String,
  description: String,
  _continueEnabled: RdOptionalProperty<Boolean>,
  _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
  
  //companion
  
  companion object : IMarshaller<RdMoveTypeToOuterViewModel> {
    override val _type: Class<RdMoveTypeToOuterViewModel> = RdMoveTypeToOuterViewModel::class.java
    
    /**
     * Field order here must mirror write exactly: the search flag comes right after the id and
     * before the nested new-name view model.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveTypeToOuterViewModel  {
      val id = RdId.read(buffer)
      val searchInComments = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val newName = RdEditableTextViewModel.read(ctx, buffer)
      val title = buffer.readString()
      val description = buffer.readString()
      val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
      val res = RdMoveTypeToOuterViewModel(searchInComments, newName, title, description, continueEnabled, validationResult)
      res.withId(id)
      return res
    }
    
    /**
     * Writes the private backing property, the concrete RdOptionalProperty, not the IOptProperty
     * view exposed by the searchInComments getter.
     */
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveTypeToOuterViewModel)  {
      value.rdid.write(buffer)
      RdOptionalProperty.write(ctx, buffer, value._searchInComments)
      RdEditableTextViewModel.write(ctx, buffer, value.newName)
      buffer.writeString(value.title)
      buffer.writeString(value.description)
      RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
      RdSignal.write(ctx, buffer, value._validationResult)
    }
    
    
  }
  //fields
    val searchInComments : IOptProperty<Boolean> get() = _searchInComments
  //initializer
  init {
    _searchInComments.setOptimizeNested(true)
    // Both members introduced by this class are registered by name in bindableChildren; the
    // members handed to AbstractPage are not listed here.
    bindableChildren.add("searchInComments" to _searchInComments)
    bindableChildren.add("newName" to newName)
  }
  
  
  
  //secondary constructor
  constructor(
    newName: RdEditableTextViewModel,
    title: String,
    description: String
  ) : this(
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    newName,
    title,
    description,
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    com.jetbrains.rider.framework.impl.RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
  )
  
  //pretty print
  override fun print(printer: PrettyPrinter) {
    // Prints the six members, search flag first, in an indented block opened by the class name and
    // closed by a parenthesis.
    printer.println("RdMoveTypeToOuterViewModel (")
    printer.indent {
      print("searchInComments = "); _searchInComments.print(printer); println()
      print("newName = "); newName.print(printer); println()
      print("title = "); title.print(printer); println()
      print("description = "); description.print(printer); println()
      print("continueEnabled = "); _continueEnabled.print(printer); println()
      print("validationResult = "); _validationResult.print(printer); println()
    }
    printer.print(")")
  }
}
