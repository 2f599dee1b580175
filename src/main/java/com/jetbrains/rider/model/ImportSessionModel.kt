/*
 * Models an import session for an external file path, adding a remote call that takes a list of
 * strings and answers with a Boolean to the settings-category call handed to SessionModel. The
 * companion marshaller writes the entity id, the path and both calls in a fixed order, and reads
 * them back the same way through the private constructor, restoring the id with withId. Two local
 * serializers encode each list as an int count followed by its elements. The public constructor
 * builds fresh calls with the same serializers the reader uses, so both sides agree on the wire
 * format.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ImportSessionModel private constructor(
    val externalFile: String,
    private val _writeToLayer: RdCall<List<String>, Boolean>,
    _getAvailableSettingsCategory: RdCall<Unit, List<SettingsCategory>>
) : SessionModel (_getAvailableSettingsCategory)
{
    companion object : IMarshaller<ImportSessionModel> {
        override val _type: Class<ImportSessionModel> = ImportSessionModel::class.java
        
        /**
         * Encodes a string list as its size followed by each string; it is the request serializer
         * of writeToLayer, both when reading and in the public constructor.
         */
        private val stringListSerializer : ISerializer<List<String>> =
            object : ISerializer<List<String>> {
                private val stringSerializer : ISerializer<String> =
                    FrameworkMarshallers.String
            
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String>  {
                    val cnt = buffer.readInt()
                    // A negative count is rejected here, before it would reach the ArrayList
                    // capacity.
                    if (cnt < 0) throw NullPointerException("Length of array is negative: ${cnt}")
                    val arr = ArrayList<String>(cnt)
                    // The range 1..cnt runs cnt times and is empty for 0, giving an empty list; a
                    // stream holding 2, "a", "b" yields [a, b].
                    for (i in 1..cnt) {
                        val res : String = stringSerializer.read(ctx, buffer)
                        arr.add(res)
                    }
                    return arr
                }
                
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>)  {
                    buffer.writeInt(value.size)
                    for (v in value) {
                        stringSerializer.write(ctx, buffer, v)
                    }
                }
            }
        
        /**
         * Uses the same count-then-items layout and hands each element to the SettingsCategory
         * marshaller; it is the response serializer of the settings-category call.
         */
        private val settingsCategoryListSerializer : ISerializer<List<SettingsCategory>> =
            object : ISerializer<List<SettingsCategory>> {
                private val categorySerializer : ISerializer<SettingsCategory> =
                    SettingsCategory
            
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<SettingsCategory>  {
                    val cnt = buffer.readInt()
                    if (cnt < 0) throw NullPointerException("Length of array is negative: ${cnt}")
                    val arr = ArrayList<SettingsCategory>(cnt)
                    for (i in 1..cnt) {
                        val res : SettingsCategory = categorySerializer.read(ctx, buffer)
                        arr.add(res)
                    }
                    return arr
                }
                
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<SettingsCategory>)  {
                    buffer.writeInt(value.size)
                    for (v in value) {
                        categorySerializer.write(ctx, buffer, v)
                    }
                }
            }
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ImportSessionModel  {
            // Fields are consumed in exactly the order write produces them: id, path,
            // writeToLayer, then the settings-category call.
            val id = RdId.read(buffer)
            val externalFile = buffer.readString()
            val _writeToLayer = RdCall.read(ctx, buffer, stringListSerializer, FrameworkMarshallers.Bool)
            // Serializers must match the public constructor: Void in and category list out here,
            // string list in and Bool out for writeToLayer.
            val _getAvailableSettingsCategory = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, settingsCategoryListSerializer)
            return ImportSessionModel(externalFile, _writeToLayer, _getAvailableSettingsCategory).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ImportSessionModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.externalFile)
            RdCall.write(ctx, buffer, value._writeToLayer)
            RdCall.write(ctx, buffer, value._getAvailableSettingsCategory)
        }
        
        
    }
    init {
        // Only writeToLayer is registered here, because the settings-category call is passed to
        // the SessionModel constructor instead.
        bindableChildren.add("writeToLayer" to _writeToLayer)
    }
    constructor(
        externalFile: String
    ) : this(
        externalFile,
        RdCall(stringListSerializer, FrameworkMarshallers.Bool),
        RdCall(FrameworkMarshallers.Void, settingsCategoryListSerializer)
    )
    override fun print(printer: PrettyPrinter)  {
        printer.println("ImportSessionModel (")
        printer.indent {
            print("externalFile = "); externalFile.print(printer); println()
            print("writeToLayer = "); _writeToLayer.print(printer); println()
            print("getAvailableSettingsCategory = "); _getAvailableSettingsCategory.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Publishes the call as IRdCall while the concrete RdCall field stays private.
     */
    val writeToLayer : IRdCall<List<String>, Boolean> get() = _writeToLayer
}
