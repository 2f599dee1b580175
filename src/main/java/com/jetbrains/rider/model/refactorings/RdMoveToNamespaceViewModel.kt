/*
 * Describes the move-to-namespace refactoring page: an editable target-namespace text model, plus
 * the title, description, continue-enabled flag and validation-result signal it passes to
 * AbstractPage. The companion marshaller turns an instance into a buffer and back, always in the
 * order id, target namespace, title, description, continue flag, validation signal, so read and
 * write must change together. Callers build new pages through the public constructor, which
 * supplies empty continue and validation members, while the private constructor lets read
 * reassemble an instance from received parts.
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

class RdMoveToNamespaceViewModel private constructor(
  val targetNamespaceName: RdEditableTextViewModel,
  title: String,
  description: String,
  _continueEnabled: RdOptionalProperty<Boolean>,
  _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
  
  //companion
  
  companion object : IMarshaller<RdMoveToNamespaceViewModel> {
    override val _type: Class<RdMoveToNamespaceViewModel> = RdMoveToNamespaceViewModel::class.java
    
    /**
     * Each value is consumed in the same sequence write produced it; reading the title before the
     * nested view model, for example, would take bytes that belong to a different field.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveToNamespaceViewModel  {
      val id = RdId.read(buffer)
      val targetNamespaceName = RdEditableTextViewModel.read(ctx, buffer)
      val title = buffer.readString()
      val description = buffer.readString()
      val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
      val res = RdMoveToNamespaceViewModel(targetNamespaceName, title, description, continueEnabled, validationResult)
      // Applies the id read at the start to the rebuilt object before it is returned.
      res.withId(id)
      return res
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveToNamespaceViewModel)  {
      value.rdid.write(buffer)
      RdEditableTextViewModel.write(ctx, buffer, value.targetNamespaceName)
      buffer.writeString(value.title)
      buffer.writeString(value.description)
      RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
      RdSignal.write(ctx, buffer, value._validationResult)
    }
    
    
  }
  //initializer
  init {
    // Only the nested text view model is added here, under the key "targetNamespaceName"; the
    // members passed to AbstractPage are not added in this initializer.
    bindableChildren.add("targetNamespaceName" to targetNamespaceName)
  }
  
  
  
  //secondary constructor
  constructor(
    targetNamespaceName: RdEditableTextViewModel,
    title: String,
    description: String
  ) : this(
    targetNamespaceName,
    title,
    description,
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    com.jetbrains.rider.framework.impl.RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
  )
  
  //pretty print
  override fun print(printer: PrettyPrinter) {
    printer.println("RdMoveToNamespaceViewModel (")
    printer.indent {
      print("targetNamespaceName = "); targetNamespaceName.print(printer); println()
      print("title = "); title.print(printer); println()
      print("description = "); description.print(printer); println()
      print("continueEnabled = "); _continueEnabled.print(printer); println()
      print("validationResult = "); _validationResult.print(printer); println()
    }
    printer.print(")")
  }
}
