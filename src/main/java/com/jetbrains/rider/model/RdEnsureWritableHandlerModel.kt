/*
 * Models a protocol extension through which one side asks the other about file writability. One
 * endpoint answers a String query with a Boolean, and a second turns a MakeWritableRequest into a
 * MakeWritableResponse. A String signal reports changes. The companion's create is the only way to
 * build it, because both constructors are private. create registers the IdeRoot serializers, gives
 * the model an id derived from a fixed name, and binds it to the given lifetime and protocol.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class RdEnsureWritableHandlerModel private constructor(
  private val _isWritable: RdEndpoint<String, Boolean>,
  private val _makeWritable: RdEndpoint<MakeWritableRequest, MakeWritableResponse>,
  private val _isWritableChanged: RdSignal<String>
) : RdExtBase() {
  //companion
  
  companion object : ISerializersOwner {
    
    /**
     * The body is empty, so this model registers no serializers itself. The request and response
     * types are expected through the IdeRoot.register call in create.
     */
    override fun registerSerializersCore(serializers: ISerializers)  {
    }
    
    fun create(lifetime: Lifetime, protocol: IProtocol) : RdEnsureWritableHandlerModel  {
      // Serializer registration comes first, so the types are known before the model is identified
      // and bound.
      IdeRoot.register(protocol.serializers)
      
      return RdEnsureWritableHandlerModel()
      .apply {
        // The id comes from mixing a constant name into the null id, so every instance created
        // through this path gets the same id. identify runs before bind.
        identify(protocol.identity, RdId.Null.mix("RdEnsureWritableHandlerModel"))
        bind(lifetime, protocol, "RdEnsureWritableHandlerModel")
      }
    }
    
  }
  /**
   * The companion serves as the serializers owner that the base class consults.
   */
  override val serializersOwner: ISerializersOwner get() = RdEnsureWritableHandlerModel
  override val serializationHash: Long get() = 2296606246085016222L
  
  //fields
  val isWritable: RdEndpoint<String, Boolean> get() = _isWritable
  val makeWritable: RdEndpoint<MakeWritableRequest, MakeWritableResponse> get() = _makeWritable
  val isWritableChanged: ISignal<String> get() = _isWritableChanged
  //initializer
  init {
    // The children are registered under these names so that they bind with the model when create
    // binds it.
    bindableChildren.add("isWritable" to _isWritable)
    bindableChildren.add("makeWritable" to _makeWritable)
    bindableChildren.add("isWritableChanged" to _isWritableChanged)
  }
  
  //secondary constructor
  private constructor() : this(
    RdEndpoint<String, Boolean>(FrameworkMarshallers.String, FrameworkMarshallers.bool),
    RdEndpoint<MakeWritableRequest, MakeWritableResponse>(MakeWritableRequest, MakeWritableResponse),
    RdSignal<String>(FrameworkMarshallers.String)
  )
  
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdEnsureWritableHandlerModel (")
    printer.indent {
      // Each endpoint and the signal print themselves on their own indented line between the
      // header and the closing parenthesis.
      print("isWritable = "); _isWritable.print(printer); println()
      print("makeWritable = "); _makeWritable.print(printer); println()
      print("isWritableChanged = "); _isWritableChanged.print(printer); println()
    }
    printer.print(")")
  }
}
