/*
 * Describes a refactoring page for moving static members that is shared over the rd protocol. It
 * holds a fixed source type and member list, an editable target name and visibility, and a
 * completion list. These sit on top of the title, description, continue flag and validation signal
 * from AbstractPage. Callers build it with the public constructor, which creates fresh properties.
 * The companion marshaller rebuilds it from a buffer through the private constructor and restores
 * its id with withId. read and write must handle fields in the same order, since the buffer
 * carries no field names.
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
import com.jetbrains.rider.model.uiautomation.RefactoringCompletionList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class MoveStaticMemberModel private constructor(
  val sourceType: String,
  private val _targetName: RdOptionalProperty<String>,
  private val _visibility: RdOptionalProperty<MoveStaticMemberVisibility>,
  val members: List<MoveStaticMemberMemberModel>,
  private val _completionList: RdOptionalProperty<RefactoringCompletionList>,
  title: String,
  description: String,
  _continueEnabled: RdOptionalProperty<Boolean>,
  _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
  title,
  description,
  _continueEnabled,
  _validationResult
) {
  /**
   * Exposes the backing property as a writable IOptProperty, while its RdOptionalProperty type
   * stays private.
   */
  val targetName: IOptProperty<String>
    get() = _targetName

  val visibility: IOptProperty<MoveStaticMemberVisibility>
    get() = _visibility

  /**
   * Typed as a read-only view, so unlike targetName and visibility it offers callers no setter.
   */
  val completionList: IOptPropertyView<RefactoringCompletionList>
    get() = _completionList

  init {
    // Set only on the two writable properties; completionList keeps its default.
    _targetName.optimizeNested = true
    _visibility.optimizeNested = true
  }

  /**
   * Public entry point: it starts every property empty and the signal unfired, using marshallers
   * for String, the visibility enum, the completion list and Boolean. Because it delegates to the
   * private constructor, both init blocks still run.
   */
  constructor(sourceType: String, members: List<MoveStaticMemberMemberModel>, title: String, description: String) : this(
    sourceType,
    RdOptionalProperty(FrameworkMarshallers.String),
    RdOptionalProperty(MoveStaticMemberVisibility.marshaller),
    members,
    RdOptionalProperty(RefactoringCompletionList),
    title,
    description,
    RdOptionalProperty(FrameworkMarshallers.Bool),
    RdSignal(RefactoringsValidationResult)
  )

  init {
    // Registers each child under a name so it is bound along with this model; members is
    // registered as a list rather than a property.
    bindableChildren.add("targetName" to _targetName)
    bindableChildren.add("visibility" to _visibility)
    bindableChildren.add("members" to members)
    bindableChildren.add("completionList" to _completionList)
  }

  override fun print(printer: PrettyPrinter) {
    printer.println("MoveStaticMemberModel (")
    printer.indent {
      // Prints fields in the same order the marshaller writes them, with the inherited page fields
      // last.
      print("sourceType = "); sourceType.print(printer); println()
      print("targetName = "); _targetName.print(printer); println()
      print("visibility = "); _visibility.print(printer); println()
      print("members = "); members.print(printer); println()
      print("completionList = "); _completionList.print(printer); println()
      print("title = "); title.print(printer); println()
      print("description = "); description.print(printer); println()
      print("continueEnabled = "); _continueEnabled.print(printer); println()
      print("validationResult = "); _validationResult.print(printer); println()
    }
    printer.print(")")
  }

  //companion
  companion object : IMarshaller<MoveStaticMemberModel> {
    override val _type: Class<MoveStaticMemberModel> = MoveStaticMemberModel::class.java

    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveStaticMemberModel {
      // The id is read first because write emits rdid before any field; it is reattached to the
      // result through withId.
      val id = RdId.read(buffer)
      val sourceType = buffer.readString()
      val targetName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val visibility = RdOptionalProperty.read(ctx, buffer, MoveStaticMemberVisibility.marshaller)
      // members are written as a length prefix followed by the items
      val size = buffer.readInt()
      // A negative count ends the read with an exception before the ArrayList is allocated; a
      // count of zero yields an empty list.
      if (size < 0) throw NullPointerException("Length of array is negative: $size")
      val members = ArrayList<MoveStaticMemberMemberModel>(size)
      repeat(size) {
        members.add(MoveStaticMemberMemberModel.read(ctx, buffer))
      }
      val completionList = RdOptionalProperty.read(ctx, buffer, RefactoringCompletionList)
      val title = buffer.readString()
      val description = buffer.readString()
      val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
      return MoveStaticMemberModel(sourceType, targetName, visibility, members, completionList, title, description, continueEnabled, validationResult).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveStaticMemberModel) {
      value.rdid.write(buffer)
      buffer.writeString(value.sourceType)
      RdOptionalProperty.write(ctx, buffer, value._targetName)
      RdOptionalProperty.write(ctx, buffer, value._visibility)
      // Example: two members write the int 2 followed by each member's own encoding, and read then
      // loops twice.
      buffer.writeInt(value.members.size)
      for (member in value.members) {
        MoveStaticMemberMemberModel.write(ctx, buffer, member)
      }
      RdOptionalProperty.write(ctx, buffer, value._completionList)
      buffer.writeString(value.title)
      buffer.writeString(value.description)
      RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
      RdSignal.write(ctx, buffer, value._validationResult)
    }

  }
}
