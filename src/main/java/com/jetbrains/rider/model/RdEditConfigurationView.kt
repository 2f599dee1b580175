/*
 * Holds a configuration view as two reactive maps: projects keyed by integer, and tables keyed by
 * configuration-and-platform pair. The companion marshaller writes the id, then projects, then
 * tables. Read consumes them in that order and reattaches the id. Both maps are bindable children,
 * so binding the view binds them, and callers edit them through the mutable viewable map
 * interfaces.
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

/*
 Properties:
 - projects: Map<Int, RdEditConfigurationProject>
 - tables: Map<RdConfigurationAndPlatform, RdEditConfigurationTable>
 */

@Suppress("EXPERIMENTAL_API_USAGE", "EXPERIMENTAL_UNSIGNED_LITERALS", "PackageDirectoryMismatch", "UnusedImport", "unused", "LocalVariableName", "CanBeVal", "PropertyName", "EXPERIMENTAL_IS_NOT_ENABLED")
class RdEditConfigurationView private constructor(
    private val _projects: RdMap<Int, RdEditConfigurationProject>,
    private val _tables: RdMap<RdConfigurationAndPlatform, RdEditConfigurationTable>
) : RdBindableBase() {

    companion object : IMarshaller<RdEditConfigurationView> {

        override val _type: Class<RdEditConfigurationView> = RdEditConfigurationView::class.java



        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationView {
            val id = RdId.read(buffer)
            // The key and value marshallers here match the ones the public constructor uses, so a
            // map read from the buffer handles entries the same way as one created locally.
            val projects = RdMap.read(ctx, buffer, FrameworkMarshallers.Int, RdEditConfigurationProject)
            // Each configuration-and-platform pair maps to at most one table; the pair itself is
            // serialized by RdConfigurationAndPlatform's marshaller.
            val tables = RdMap.read(ctx, buffer, RdConfigurationAndPlatform, RdEditConfigurationTable)
            val res =  RdEditConfigurationView(projects, tables)
            return res.withId(id)
        }


        /**
         * Writes projects before tables, which is the order read expects.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationView) {
            value.rdid.write(buffer)
            RdMap.write(ctx, buffer, value._projects)
            RdMap.write(ctx, buffer, value._tables)
        }
    }


    /**
     * Both maps are exposed as mutable, so callers add and remove entries directly rather than
     * through methods on this class.
     */
    val projects: IMutableViewableMap<Int, RdEditConfigurationProject> get() = _projects
    val tables: IMutableViewableMap<RdConfigurationAndPlatform, RdEditConfigurationTable> get() = _tables

    init {
        bindableChildren.add("projects" to _projects)
        bindableChildren.add("tables" to _tables)
    }

    /**
     * A new view starts with both maps empty.
     */
    constructor(): this(
        RdMap<Int, RdEditConfigurationProject>(FrameworkMarshallers.Int, RdEditConfigurationProject),
        RdMap<RdConfigurationAndPlatform, RdEditConfigurationTable>(RdConfigurationAndPlatform, RdEditConfigurationTable)
    )

    /**
     * Prints each map's own rendering under an indented "name = " label.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditConfigurationView (")
        printer.indent {
            run {
                print("projects = "); _projects.print(printer); println()
                print("tables = "); _tables.print(printer); println()
            }
        }
        printer.print(")")
    }
}
