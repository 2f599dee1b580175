/*
 * Describes a project by name and a loaded flag, together with a reactive map from
 * RdConfigurationAndPlatform keys to RdEditConfigurationProjectInfo values. Only the map is a
 * bindable child. The name and flag are plain vals fixed at construction and written inline. The
 * public constructor starts with an empty map, while the companion's read restores the map from
 * the buffer and reattaches the serialized id. The wire order is id, name, flag, map, and read and
 * write must agree on it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
class RdEditConfigurationProject private constructor(
  val projectName: String,
  val isLoaded: Boolean,
  private val _projectConfigurationsAndPlatforms: RdMap<RdConfigurationAndPlatform, RdEditConfigurationProjectInfo>
) : RdBindableBase() {
  /**
   * Callers supply only the plain values; the map always starts empty here and is filled through
   * projectConfigurationsAndPlatforms afterwards.
   */
  constructor(
    projectName: String,
    isLoaded: Boolean
  ) : this(
    projectName,
    isLoaded,
    RdMap<RdConfigurationAndPlatform, RdEditConfigurationProjectInfo>(RdConfigurationAndPlatform, RdEditConfigurationProjectInfo)
  )

  //companion
  
  companion object : IMarshaller<RdEditConfigurationProject> {
    override val _type: Class<RdEditConfigurationProject> = RdEditConfigurationProject::class.java
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationProject  {
      // Reads in the same order write uses, so the string and boolean must come before the map or
      // the map would be decoded from the wrong bytes.
      val id = RdId.read(buffer)
      val projectName = buffer.readString()
      val isLoaded = buffer.readBoolean()
      val projectConfigurationsAndPlatforms = RdMap.read(ctx, buffer, RdConfigurationAndPlatform, RdEditConfigurationProjectInfo)
      // withId gives the rebuilt object the id read first, so it keeps the identity it had when
      // written.
      return RdEditConfigurationProject(projectName, isLoaded, projectConfigurationsAndPlatforms).withId(id)
    }
    
    // The name and flag go inline between the id and the map, so they travel as fixed values
    // rather than as reactive parts.
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationProject)  {
      value.rdid.write(buffer)
      buffer.writeString(value.projectName)
      buffer.writeBoolean(value.isLoaded)
      RdMap.write(ctx, buffer, value._projectConfigurationsAndPlatforms)
    }
    
    
  }
  //fields
  
  val projectConfigurationsAndPlatforms    : IMutableViewableMap<RdConfigurationAndPlatform, RdEditConfigurationProjectInfo>  get() = _projectConfigurationsAndPlatforms
  //initializer
  init {
    _projectConfigurationsAndPlatforms.optimizeNested = true
    bindableChildren.add("projectConfigurationsAndPlatforms" to _projectConfigurationsAndPlatforms)
  }
  //pretty print
  override fun print(printer: PrettyPrinter) {
    printer.println("RdEditConfigurationProject (")
    printer.indent {
      print("projectName = "); projectName.print(printer); println()
      print("isLoaded = "); isLoaded.print(printer); println()
      print("projectConfigurationsAndPlatforms = "); _projectConfigurationsAndPlatforms.print(printer); println()
    }
    printer.print(")")
  }
}
