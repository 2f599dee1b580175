/*
 * Describes the page of a move-up/down refactoring, extending RdMoveMembersViewModel with a
 * further selection collection, elementsToMoveIn. It sits next to the inherited members
 * collection, second column name and the selectPublic and selectDependent signal view models, plus
 * the title, description, continue flag and validation signal from AbstractPage. The companion
 * marshaller writes the id and then these nine values in one fixed order, and read takes them back
 * in that order. The public constructor omits the second column name and the continue and
 * validation members, creating them empty, while the private constructor lets read rebuild an
 * instance from deserialized parts.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdMoveUpDownViewModel private constructor(
  val elementsToMoveIn: RdSelectionCollection,
  members: RdSelectionCollection,
  _secondColumnName: RdOptionalProperty<String>,
  selectPublic: RdSignalViewModel,
  selectDependent: RdSignalViewModel,
  title: String,
  description: String,
  _continueEnabled: RdOptionalProperty<Boolean>,
  _validationResult: RdSignal<RefactoringsValidationResult>
) : RdMoveMembersViewModel(members, _secondColumnName, selectPublic, selectDependent, title, description, _continueEnabled, _validationResult) {
  
  //companion
  
  companion object : IMarshaller<RdMoveUpDownViewModel> {
    override val _type: Class<RdMoveUpDownViewModel> = RdMoveUpDownViewModel::class.java
    
    /**
     * elementsToMoveIn and members share the type RdSelectionCollection, so swapping their order
     * in only one of read or write would not shift later fields. It would silently put each
     * collection in the other's place, and the same holds for selectPublic and selectDependent.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveUpDownViewModel  {
      val id = RdId.read(buffer)
      val elementsToMoveIn = RdSelectionCollection.read(ctx, buffer)
      val members = RdSelectionCollection.read(ctx, buffer)
      // The second column name is a String optional property, so it is read with the String
      // marshaller, unlike the Bool marshaller used for the continue flag.
      val secondColumnName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val selectPublic = RdSignalViewModel.read(ctx, buffer)
      val selectDependent = RdSignalViewModel.read(ctx, buffer)
      val title = buffer.readString()
      val description = buffer.readString()
      val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
      val res = RdMoveUpDownViewModel(elementsToMoveIn, members, secondColumnName, selectPublic, selectDependent, title, description, continueEnabled, validationResult)
      res.withId(id)
      return res
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveUpDownViewModel)  {
      value.rdid.write(buffer)
      RdSelectionCollection.write(ctx, buffer, value.elementsToMoveIn)
      RdSelectionCollection.write(ctx, buffer, value.members)
      // Writes the underscored backing properties inherited from the base classes, in the position
      // read expects them.
      RdOptionalProperty.write(ctx, buffer, value._secondColumnName)
      RdSignalViewModel.write(ctx, buffer, value.selectPublic)
      RdSignalViewModel.write(ctx, buffer, value.selectDependent)
      buffer.writeString(value.title)
      buffer.writeString(value.description)
      RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
      RdSignal.write(ctx, buffer, value._validationResult)
    }
    
    
  }
  //initializer
  init {
    // Only the collection introduced here is registered; the inherited collection and signal view
    // models are not added in this initializer.
    bindableChildren.add("elementsToMoveIn" to elementsToMoveIn)
  }
  
  
  
  //secondary constructor
  constructor(
    elementsToMoveIn: RdSelectionCollection,
    members: RdSelectionCollection,
    selectPublic: RdSignalViewModel,
    selectDependent: RdSignalViewModel,
    title: String,
    description: String
  ) : this(
    elementsToMoveIn,
    members,
    RdOptionalProperty<String>(FrameworkMarshallers.String),
    selectPublic,
    selectDependent,
    title,
    description,
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    com.jetbrains.rider.framework.impl.RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
  )
  
  //pretty print
  override fun print(printer: PrettyPrinter) {
    // Output lists the nine members in the order they are serialized, without the id, each on its
    // own indented line.
    printer.println("RdMoveUpDownViewModel (")
    printer.indent {
      print("elementsToMoveIn = "); elementsToMoveIn.print(printer); println()
      print("members = "); members.print(printer); println()
      print("secondColumnName = "); _secondColumnName.print(printer); println()
      print("selectPublic = "); selectPublic.print(printer); println()
      print("selectDependent = "); selectDependent.print(printer); println()
      print("title = "); title.print(printer); println()
      print("description = "); description.print(printer); println()
      print("continueEnabled = "); _continueEnabled.print(printer); println()
      print("validationResult = "); _validationResult.print(printer); println()
    }
    printer.print(")")
  }
}
