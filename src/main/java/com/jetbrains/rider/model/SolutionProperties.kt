/*
 * Holds solution-level configuration state in two reactive properties: the active configuration
 * and platform, which may be null, and an optional list of all available ones. The companion
 * object serializes an instance as its id followed by each property. It uses two private element
 * serializers, one for a nullable value and one for a list. Read rebuilds the object in the same
 * order and reattaches the id. The public no-argument constructor starts the active property at
 * null and leaves the list unset. The init blocks configure both properties and list them as
 * bindable children.
 */
package com.jetbrains.rider.model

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

class SolutionProperties private constructor(
    private val _activeConfigurationPlatform: RdProperty<RdConfigurationAndPlatform?>,
    private val _configurationsAndPlatformsCollection: RdOptionalProperty<List<RdConfigurationAndPlatform>>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<SolutionProperties> {
        /**
         * Tells the registry which class this marshaller reads and writes.
         */
        override val _type: Class<SolutionProperties> = SolutionProperties::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionProperties  {
            // Fields are read in exactly the order write emits them: the id, then the active
            // configuration property, then the collection property. Reading them in any other
            // order would misinterpret the bytes.
            val id = RdId.read(buffer)
            val activeConfigurationPlatform = RdProperty.read(ctx, buffer, __RdConfigurationAndPlatformNullableSerializer)
            val configurationsAndPlatformsCollection = RdOptionalProperty.read(ctx, buffer, __RdConfigurationAndPlatformListSerializer)
            // withId gives the rebuilt instance the id read from the buffer instead of a new one.
            return SolutionProperties(activeConfigurationPlatform, configurationsAndPlatformsCollection).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionProperties)  {
            // The id is written first so that RdId.read at the start of read consumes it before
            // any property data.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._activeConfigurationPlatform)
            RdOptionalProperty.write(ctx, buffer, value._configurationsAndPlatformsCollection)  }
        
        // A leading boolean flag tells whether a value follows
        private val __RdConfigurationAndPlatformNullableSerializer: ISerializer<RdConfigurationAndPlatform?> = object : ISerializer<RdConfigurationAndPlatform?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdConfigurationAndPlatform? {
                // When the flag is false, read returns null and consumes nothing past the flag. A
                // null active configuration therefore occupies only the flag.
                return if (!buffer.readBoolean()) null else RdConfigurationAndPlatform.read(ctx, buffer)
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdConfigurationAndPlatform?) {
                // writeNullable handles the flag, and the lambda runs only for a non-null value,
                // writing it with the same marshaller that read uses.
                buffer.writeNullable(value) { elem -> RdConfigurationAndPlatform.write(ctx, buffer, elem) }
            }
        }
        
        // Length-prefixed list of elements
        private val __RdConfigurationAndPlatformListSerializer: ISerializer<List<RdConfigurationAndPlatform>> = object : ISerializer<List<RdConfigurationAndPlatform>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RdConfigurationAndPlatform> {
                val size = buffer.readInt()
                // A negative length ends the read with an exception before any list is allocated
                // or any element is read.
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<RdConfigurationAndPlatform>(size)
                // When size is 0 the range is empty, and an empty list is returned. With size 3,
                // exactly three elements are read and appended in buffer order.
                for (i in 1..size) {
                    list.add(RdConfigurationAndPlatform.read(ctx, buffer))
                }
                return list
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RdConfigurationAndPlatform>) {
                // The count is written before the elements so read knows how many follow. Elements
                // are written in list order, which read preserves.
                buffer.writeInt(value.size)
                for (elem in value) {
                    RdConfigurationAndPlatform.write(ctx, buffer, elem)
                }
            }
        }
        
    }
    //fields
    val activeConfigurationPlatform: IProperty<RdConfigurationAndPlatform?> get() = _activeConfigurationPlatform
    /**
     * The active configuration is exposed as a property that always holds a value, possibly null.
     * The collection is exposed as an optional property that can also have no value at all.
     */
    val configurationsAndPlatformsCollection: IOptProperty<List<RdConfigurationAndPlatform>> get() = _configurationsAndPlatformsCollection
    //initializer
    init {
        // Both options are set in the first init block, before the second block lists the
        // properties as children.
        _activeConfigurationPlatform.setOptimizeNested(true)
        _configurationsAndPlatformsCollection.setOptimizeNested(true)
    }
    
    init {
        // Each property is paired with a string key, so both are registered as children of this
        // object from construction onward.
        bindableChildren.add("activeConfigurationPlatform" to _activeConfigurationPlatform)
        bindableChildren.add("configurationsAndPlatformsCollection" to _configurationsAndPlatformsCollection)
    }
    
    //secondary constructor
    constructor() : this(
        RdProperty<RdConfigurationAndPlatform?>(null, __RdConfigurationAndPlatformNullableSerializer),
        RdOptionalProperty<List<RdConfigurationAndPlatform>>(__RdConfigurationAndPlatformListSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints "SolutionProperties (", then the two properties on indented lines, each with its
        // label followed by the property's own print output, then a closing parenthesis.
        printer.println("SolutionProperties (")
        printer.indent {
            print("activeConfigurationPlatform = "); _activeConfigurationPlatform.print(printer); println()
            print("configurationsAndPlatformsCollection = "); _configurationsAndPlatformsCollection.print(printer); println()
        }
        printer.print(")")
    }
}
