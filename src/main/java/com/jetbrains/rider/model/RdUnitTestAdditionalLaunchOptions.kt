/*
 * Holds two optional launch settings for integration tests as reactive properties: a nullable list
 * of platform names and a nullable selected platform. Each property gets its own serializer, built
 * in the companion, which prefixes the payload with a presence boolean. The companion's read and
 * write first handle the object's RdId and then each property, in declaration order. Both sides
 * must follow that order. Callers see the properties only through the public IProperty views,
 * while the marshaller works on the private RdProperty fields.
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
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RdUnitTestAdditionalLaunchOptions private constructor(
    private val _allPlatformsForIntegrationTests: RdProperty<List<String>?>,
    private val _selectedPlatformForIntegrationTests: RdProperty<String?>
) : RdBindableBase() {
    //constructors
    constructor() : this(
        RdProperty<List<String>?>(null, __StringListNullableSerializer),
        RdProperty<String?>(null, __StringNullableSerializer)
    )

    //initializer
    init {
        // Both properties get this flag in every construction path, because read and the public
        // constructor both pass through these init blocks.
        _allPlatformsForIntegrationTests.optimizeNested = true
        _selectedPlatformForIntegrationTests.optimizeNested = true
    }

    init {
        // Each property is listed with its name as a bindable child. The names are the string keys
        // stored next to each property in that list.
        bindableChildren.add("allPlatformsForIntegrationTests" to _allPlatformsForIntegrationTests)
        bindableChildren.add("selectedPlatformForIntegrationTests" to _selectedPlatformForIntegrationTests)
    }

    //fields
    val allPlatformsForIntegrationTests: IProperty<List<String>?> get() = _allPlatformsForIntegrationTests
    /**
     * As with allPlatformsForIntegrationTests, only the IProperty interface is exposed, so outside
     * code cannot replace the RdProperty object itself.
     */
    val selectedPlatformForIntegrationTests: IProperty<String?> get() = _selectedPlatformForIntegrationTests

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestAdditionalLaunchOptions (")
        printer.indent {
            print("allPlatformsForIntegrationTests = "); _allPlatformsForIntegrationTests.print(printer); println()
            print("selectedPlatformForIntegrationTests = "); _selectedPlatformForIntegrationTests.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<RdUnitTestAdditionalLaunchOptions> {
        override val _type: Class<RdUnitTestAdditionalLaunchOptions> = RdUnitTestAdditionalLaunchOptions::class.java

        /**
         * A list is written as an int count followed by each element through
         * FrameworkMarshallers.String. For example, ["x64", "arm64"] becomes 2, "x64", "arm64".
         * The nullable wrapper below adds the presence flag in front of that.
         */
        private val __StringListNullableSerializer: ISerializer<List<String>?> = run {
            val stringSerializer = FrameworkMarshallers.String
            val listSerializer = object : ISerializer<List<String>> {
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String> {
                    val arraySize = buffer.readInt()
                    // A negative count is rejected here, before it reaches the ArrayList
                    // constructor, which would throw IllegalArgumentException for a negative
                    // capacity.
                    if (arraySize < 0) throw NullPointerException("Length of array is negative: $arraySize")
                    val array = ArrayList<String>(arraySize)
                    for (i in 0 until arraySize) {
                        array.add(stringSerializer.read(ctx, buffer))
                    }
                    return array
                }

                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>) {
                    buffer.writeInt(value.size)
                    value.forEach { stringSerializer.write(ctx, buffer, it) }
                }
            }
            // a leading boolean tells whether a value follows
            object : ISerializer<List<String>?> {
                /**
                 * A false leading boolean yields null and reads nothing more. A true one hands the
                 * rest to listSerializer.
                 */
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String>? =
                    if (!buffer.readBoolean()) null else listSerializer.read(ctx, buffer)

                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>?) {
                    // Whatever writeNullable emits must start with the boolean that read consumes.
                    // Otherwise a list written here would be misread.
                    buffer.writeNullable(value) { elem -> listSerializer.write(ctx, buffer, elem) }
                }
            }
        }

        /**
         * This uses the same presence-boolean scheme as the list serializer, but with a single
         * string payload.
         */
        private val __StringNullableSerializer: ISerializer<String?> = run {
            val stringSerializer = FrameworkMarshallers.String
            object : ISerializer<String?> {
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): String? =
                    if (!buffer.readBoolean()) null else stringSerializer.read(ctx, buffer)

                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: String?) {
                    buffer.writeNullable(value) { elem -> stringSerializer.write(ctx, buffer, elem) }
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestAdditionalLaunchOptions  {
            // The id comes first, then the list property, then the selected-platform property.
            // This mirrors write and must stay in step with it.
            val _id = RdId.read(buffer)
            val _allPlatformsForIntegrationTests = RdProperty.read(ctx, buffer, __StringListNullableSerializer)
            val _selectedPlatformForIntegrationTests = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            // The id read from the buffer is applied to the rebuilt object through withId, so
            // sender and receiver share the same RdId.
            return RdUnitTestAdditionalLaunchOptions(_allPlatformsForIntegrationTests, _selectedPlatformForIntegrationTests).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestAdditionalLaunchOptions) {
            // The write order is id, list, then selection. Any change here needs the same change
            // in read.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._allPlatformsForIntegrationTests)
            RdProperty.write(ctx, buffer, value._selectedPlatformForIntegrationTests)
        }

    }
}
