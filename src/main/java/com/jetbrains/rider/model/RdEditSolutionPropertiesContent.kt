/*
 * Models a serializable edit-session content made of three parts: an optional selected
 * configuration-and-platform, an Int-keyed map of configuration-and-platform entries, and a
 * configuration view. The companion marshaller writes the id first and then the three parts. It
 * reads them back in the same order and stamps the id onto the rebuilt object. Both reactive parts
 * and the view are registered as named bindable children, so they bind together with this content.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdEditSolutionPropertiesContent private constructor(
  private val _configurationAndPlatform: RdProperty<RdConfigurationAndPlatform?>,
  private val _configurationAndPlatforms: RdMap<Int, RdConfigurationAndPlatform>,
  val view: RdEditConfigurationView
) : RdEditPropertiesSessionContent() {
  //companion
  
  companion object : IMarshaller<RdEditSolutionPropertiesContent> {
    override val _type: Class<RdEditSolutionPropertiesContent> = RdEditSolutionPropertiesContent::class.java

    /**
     * Fields must be consumed in exactly the order write emits them (id, property, map, view). Any
     * mismatch would shift the buffer position and corrupt every later field.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditSolutionPropertiesContent  {
      val id = RdId.read(buffer)
      val _configurationAndPlatform = RdProperty.read(ctx, buffer, nullableConfigurationAndPlatformSerializer)
      val _configurationAndPlatforms = RdMap.read(ctx, buffer, FrameworkMarshallers.Int, RdConfigurationAndPlatform)
      val view = RdEditConfigurationView.read(ctx, buffer)
      // The id is read before the parts but applied only after construction, because the private
      // constructor takes no id.
      return RdEditSolutionPropertiesContent(_configurationAndPlatform, _configurationAndPlatforms, view).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditSolutionPropertiesContent)  {
      value.rdid.write(buffer)
      // The property goes through the nullable serializer it was built with, so a null selection
      // still writes a flag.
      RdProperty.write(ctx, buffer, value._configurationAndPlatform)
      RdMap.write(ctx, buffer, value._configurationAndPlatforms)
      RdEditConfigurationView.write(ctx, buffer, value.view)
    }
    
    /**
     * Null is encoded as a leading boolean flag. A false flag reads back as null with nothing
     * after it. A true flag means a full RdConfigurationAndPlatform follows.
     */
    private val configurationAndPlatformNullableSerializer: ISerializer<RdConfigurationAndPlatform?> = object : ISerializer<RdConfigurationAndPlatform?> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = if (!buffer.readBoolean()) null else RdConfigurationAndPlatform.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdConfigurationAndPlatform?) = writeNullable(buffer, value) { RdConfigurationAndPlatform.write(ctx, buffer, it) }
    }
    /**
     * Both read and the no-argument constructor take the serializer through this getter, so they
     * share the one instance defined above.
     */
    private val nullableConfigurationAndPlatformSerializer get() = configurationAndPlatformNullableSerializer
  }
  
  
  //fields
  val configurationAndPlatform: IProperty<RdConfigurationAndPlatform?> get() = _configurationAndPlatform
  val configurationAndPlatforms: IMutableViewableMap<Int, RdConfigurationAndPlatform> get() = _configurationAndPlatforms
  //initializer
  init {
    // Both reactive children get the flag before the block below registers them as bindable
    // children.
    _configurationAndPlatform.optimizeNested = true
    _configurationAndPlatforms.optimizeNested = true
  }
  
  init {
    // Each child is registered under the name shown, and the view joins as a third child. A part
    // left out of this list would not be bound along with the content.
    bindableChildren.add("configurationAndPlatform" to _configurationAndPlatform)
    bindableChildren.add("configurationAndPlatforms" to _configurationAndPlatforms)
    bindableChildren.add("view" to view)
  }
  
  //secondary constructor
  constructor() : this(
    RdProperty<RdConfigurationAndPlatform?>(null, nullableConfigurationAndPlatformSerializer),
    RdMap<Int, RdConfigurationAndPlatform>(FrameworkMarshallers.Int, RdConfigurationAndPlatform),
    RdEditConfigurationView()
  )
  
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdEditSolutionPropertiesContent (")
    // The three parts print inside the indent block. The closing parenthesis is printed after the
    // block ends, so it lines up with the header line.
    printer.indent {
      print("configurationAndPlatform = "); _configurationAndPlatform.print(printer); println()
      print("configurationAndPlatforms = "); _configurationAndPlatforms.print(printer); println()
      print("view = "); view.print(printer); println()
    }
    printer.print(")")
  }
}
