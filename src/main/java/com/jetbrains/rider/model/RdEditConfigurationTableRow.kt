/*
 * Models one row of a configuration table as a bindable node with three reactive fields: a
 * nullable configuration-and-platform property and two optional booleans, shouldBuild and
 * shouldDeploy. The companion marshaller writes the node id and then each property in a fixed
 * order. Read must consume them in that same order before it rebuilds the row and reattaches the
 * id. The fields are registered by name as bindable children, so binding the row reaches them too,
 * and print renders them one per indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/*
 Properties:
 - configurationAndPlatform: RdConfigurationAndPlatform?
 - shouldBuild: bool?
 - shouldDeploy: bool?
 */

@Suppress("EXPERIMENTAL_API_USAGE", "EXPERIMENTAL_UNSIGNED_LITERALS", "PackageDirectoryMismatch", "UnusedImport", "unused", "LocalVariableName", "CanBeVal", "PropertyName", "EXPERIMENTAL_IS_NOT_ENABLED")
class RdEditConfigurationTableRow private constructor(
    private val _configurationAndPlatform: RdProperty<RdConfigurationAndPlatform?>,
    private val _shouldBuild: RdOptionalProperty<Boolean>,
    private val _shouldDeploy: RdOptionalProperty<Boolean>
) : RdBindableBase() {

    /**
     * Read and write share one field order: id, configurationAndPlatform, shouldBuild,
     * shouldDeploy.
     */
    companion object : IMarshaller<RdEditConfigurationTableRow> {

        override val _type: Class<RdEditConfigurationTableRow> = RdEditConfigurationTableRow::class.java



        /**
         * Reads the id first, then each property with the same serializer that wrote it, and
         * attaches the id through withId so the rebuilt row keeps the id that was written.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationTableRow {
            val id = RdId.read(buffer)
            // The value may be null, so it goes through the nullable serializer below rather than
            // through RdConfigurationAndPlatform directly.
            val configurationAndPlatform = RdProperty.read(ctx, buffer, nullableConfigurationAndPlatformSerializer)
            val shouldBuild = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val shouldDeploy = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val res =  RdEditConfigurationTableRow(configurationAndPlatform, shouldBuild, shouldDeploy)
            return res.withId(id)
        }


        /**
         * Mirrors read step for step; swapping two writes here without changing read would
         * misalign every field that follows in the buffer.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationTableRow) {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._configurationAndPlatform)
            RdOptionalProperty.write(ctx, buffer, value._shouldBuild)
            RdOptionalProperty.write(ctx, buffer, value._shouldDeploy)
        }
        // A presence flag followed by the value when it is set
        private val nullableSerializer: ISerializer<RdConfigurationAndPlatform?> = object: ISerializer<RdConfigurationAndPlatform?> {
            // When the flag is false, no more bytes are read for this value, so a null value takes
            // only the flag.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdConfigurationAndPlatform? {
                return if (buffer.readBoolean()) RdConfigurationAndPlatform.read(ctx, buffer) else null
            }

            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdConfigurationAndPlatform?) {
                // Must produce the same flag-then-value layout that read above consumes.
                buffer.writeNullable(value) { value -> RdConfigurationAndPlatform.write(ctx, buffer, value) }
            }

        }
        /**
         * Read, the public constructor and the configurationAndPlatform property all reach this
         * one serializer instance through this getter.
         */
        private val nullableConfigurationAndPlatformSerializer: ISerializer<RdConfigurationAndPlatform?> get() = nullableSerializer
    }


    /**
     * Callers get the reactive interfaces, so they can observe and set values but cannot swap out
     * the underlying properties.
     */
    val configurationAndPlatform: IProperty<RdConfigurationAndPlatform?> get() = _configurationAndPlatform
    val shouldBuild: IOptProperty<Boolean> get() = _shouldBuild
    val shouldDeploy: IOptProperty<Boolean> get() = _shouldDeploy

    /**
     * Every child gets optimizeNested set at construction, whether the row came from the public
     * constructor or from read.
     */
    init {
        _configurationAndPlatform.optimizeNested = true
        _shouldBuild.optimizeNested = true
        _shouldDeploy.optimizeNested = true
    }

    /**
     * Binding the row reaches the children through this list, each under the name given here.
     */
    init {
        bindableChildren.add("configurationAndPlatform" to _configurationAndPlatform)
        bindableChildren.add("shouldBuild" to _shouldBuild)
        bindableChildren.add("shouldDeploy" to _shouldDeploy)
    }

    /**
     * A new row starts with configurationAndPlatform set to null and both booleans holding no
     * value until one is set.
     */
    constructor(): this(
        RdProperty<RdConfigurationAndPlatform?>(null, nullableConfigurationAndPlatformSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    /**
     * Prints "RdEditConfigurationTableRow (", then one indented "name = value" line per field,
     * then ")".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditConfigurationTableRow (")
        printer.indent {
            run {
                print("configurationAndPlatform = "); _configurationAndPlatform.print(printer); println()
                print("shouldBuild = "); _shouldBuild.print(printer); println()
                print("shouldDeploy = "); _shouldDeploy.print(printer); println()
            }
        }
        printer.print(")")
    }
}
