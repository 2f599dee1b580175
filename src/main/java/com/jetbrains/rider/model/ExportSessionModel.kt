/*
 * A session model that adds a writeToTempFile remote call to the settings-category call it hands
 * to SessionModel, and marshals the whole model. write emits the id, layerId and then both calls.
 * read takes them back in the same order and rebuilds the model with that id attached. Two private
 * serializers encode each call's list types as an int count followed by every item.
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

class ExportSessionModel private constructor(
    val layerId: String,
    private val _writeToTempFile: RdCall<List<String>, String>,
    _getAvailableSettingsCategory: RdCall<Unit, List<SettingsCategory>>
) : SessionModel(_getAvailableSettingsCategory) {
    init {
        // Registering the call under "writeToTempFile" makes it a bindable child, so it is bound
        // together with the rest of the model.
        bindableChildren.add("writeToTempFile" to _writeToTempFile)
    }
    
    /**
     * Callers see only the IRdCall interface, while the RdCall object itself stays private to the
     * model and its marshaller.
     */
    val writeToTempFile: IRdCall<List<String>, String> get() = _writeToTempFile
    //secondary constructor
    internal constructor(
        layerId: String
    ) : this(
        layerId,
        RdCall<List<String>, String>(stringListSerializer, FrameworkMarshallers.String),
        RdCall<Unit, List<SettingsCategory>>(FrameworkMarshallers.Void, settingsCategoryListSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExportSessionModel (")
        printer.indent {
            print("layerId = "); layerId.print(printer); println()
            print("writeToTempFile = "); _writeToTempFile.print(printer); println()
            print("getAvailableSettingsCategory = "); _getAvailableSettingsCategory.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<ExportSessionModel> {
        // Length-prefixed list of strings
        private val stringListSerializer: ISerializer<List<String>> = object : ISerializer<List<String>> {
            private val itemSerializer: ISerializer<String> = FrameworkMarshallers.String
            
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String> {
                val size = buffer.readInt()
                // A negative count stops the read before any list is allocated. An empty list is
                // written as count 0 and read back empty.
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<String>(size)
                // 1..size runs exactly size times, so a count of 3 reads three strings. With a
                // count of 0 the range is empty and nothing is read.
                for (i in 1..size) {
                    list.add(itemSerializer.read(ctx, buffer))
                }
                return list
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>) {
                buffer.writeInt(value.size)
                for (item in value) {
                    itemSerializer.write(ctx, buffer, item)
                }
            }
        }
        // Length-prefixed list of settings categories
        private val settingsCategoryListSerializer: ISerializer<List<SettingsCategory>> = object : ISerializer<List<SettingsCategory>> {
            // Each item goes through SettingsCategory's own marshaller, so a category's byte
            // layout is set by that type.
            private val itemSerializer: ISerializer<SettingsCategory> = SettingsCategory
            
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<SettingsCategory> {
                val size = buffer.readInt()
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<SettingsCategory>(size)
                for (i in 1..size) {
                    list.add(itemSerializer.read(ctx, buffer))
                }
                return list
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<SettingsCategory>) {
                buffer.writeInt(value.size)
                for (item in value) {
                    itemSerializer.write(ctx, buffer, item)
                }
            }
        }
        override val _type: Class<ExportSessionModel> = ExportSessionModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExportSessionModel  {
            // The fields must be read in the order write emits them: id, layerId, writeToTempFile,
            // then getAvailableSettingsCategory.
            val id = RdId.read(buffer)
            val layerId = buffer.readString()
            val _writeToTempFile = RdCall.read(ctx, buffer, stringListSerializer, FrameworkMarshallers.String)
            // The Void marshaller serves the Unit argument, so this call carries no request data
            // and only returns the category list.
            val _getAvailableSettingsCategory = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, settingsCategoryListSerializer)
            // withId puts the id read first back onto the rebuilt model, so both ends refer to it
            // by the same RdId.
            return ExportSessionModel(layerId, _writeToTempFile, _getAvailableSettingsCategory).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExportSessionModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.layerId)
            RdCall.write(ctx, buffer, value._writeToTempFile)
            // The call passed up to SessionModel goes last, matching the order in which read
            // expects it.
            RdCall.write(ctx, buffer, value._getAvailableSettingsCategory)
        }
        
        
    }
}
