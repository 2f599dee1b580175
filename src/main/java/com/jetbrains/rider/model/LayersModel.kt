/*
 * Holds three nullable reactive dialog properties (layer management, settings selection and layer
 * selection) as one protocol extension that is bound under the fixed name "LayersModel". The
 * companion owns the serializers for every type those properties carry. Each property gets a
 * nullable serializer built from the dialog type's own read and write. `create` registers the
 * IdeRoot serializers, builds the model with all three properties empty, identifies it and then
 * binds it to the protocol, in that order. The `init` block must list every property as a bindable
 * child, because identifying and binding reach the properties only through that list.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class LayersModel private constructor(
    private val _manageLayersDialog: RdProperty<com.jetbrains.rider.model.ManageLayersDialog?>,
    private val _selectSettingsDialog: RdProperty<com.jetbrains.rider.model.SettingsSelectionDialog?>,
    private val _selectLayerDialog: RdProperty<com.jetbrains.rider.model.SelectLayerDialog?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers a marshaller for each dialog type and for the types that make them up, so the
         * protocol can resolve values of those types whenever a property is read or written.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(LayerId)
            serializers.register(Layer)
            serializers.register(ManageLayersDialogContent)
            serializers.register(ManageLayersDialog)
            serializers.register(SettingsSelectionTreeNodeViewModel)
            serializers.register(SettingsSelectionTree)
            serializers.register(SettingsSelectionDialog)
            serializers.register(SelectLayerDialog)
        }
        
        //static methods
        fun create(lifetime: Lifetime, protocol: IProtocol) : LayersModel  {
            // This runs before the model is built, so the shared serializer registrations are
            // already in place when identify and bind start.
            IdeRoot.register(protocol.serializers)
            
            return LayersModel().apply {
                // The id is mixed from RdId.Null and the fixed string, so it depends only on that
                // name. Identifying before binding means the model and its children already have
                // ids when they join the protocol.
                identify(protocol.identity, RdId.Null.mix("LayersModel"))
                bind(lifetime, protocol as IRdDynamic, "LayersModel")
            }
        }
        
        // Nullable values are prefixed with a presence flag
        private val nullableManageLayersDialogSerializer: ISerializer<ManageLayersDialog?> = object : ISerializer<ManageLayersDialog?> {
            // Reads the presence flag first. A false flag yields null and reads nothing more. A
            // true flag hands the rest of the buffer to ManageLayersDialog.read, which matches
            // what writeNullable produces on the write side.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ManageLayersDialog? =
                if (!buffer.readBoolean()) null else ManageLayersDialog.read(ctx, buffer)
            
            // A null value writes only the flag. Otherwise the flag is followed by the dialog's
            // own encoding, which is the layout the read above expects.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ManageLayersDialog?) {
                buffer.writeNullable(value) { ManageLayersDialog.write(ctx, buffer, it) }
            }
        }
        /**
         * Uses the same flag-then-value layout as the serializer above, applied to
         * SettingsSelectionDialog.
         */
        private val nullableSettingsSelectionDialogSerializer: ISerializer<SettingsSelectionDialog?> = object : ISerializer<SettingsSelectionDialog?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsSelectionDialog? =
                if (!buffer.readBoolean()) null else SettingsSelectionDialog.read(ctx, buffer)
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsSelectionDialog?) {
                buffer.writeNullable(value) { SettingsSelectionDialog.write(ctx, buffer, it) }
            }
        }
        /**
         * Uses the same flag-then-value layout, applied to SelectLayerDialog.
         */
        private val nullableSelectLayerDialogSerializer: ISerializer<SelectLayerDialog?> = object : ISerializer<SelectLayerDialog?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectLayerDialog? =
                if (!buffer.readBoolean()) null else SelectLayerDialog.read(ctx, buffer)
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectLayerDialog?) {
                buffer.writeNullable(value) { SelectLayerDialog.write(ctx, buffer, it) }
            }
        }
        
    }
    /**
     * The companion object is the owner, so every instance shares the same serializer
     * registration.
     */
    override val serializersOwner: ISerializersOwner get() = LayersModel
    override val serializationHash: Long get() = 9043296913992652450L
    
    //fields
    val manageLayersDialog: IProperty<com.jetbrains.rider.model.ManageLayersDialog?> get() = _manageLayersDialog
    val selectSettingsDialog: IProperty<com.jetbrains.rider.model.SettingsSelectionDialog?> get() = _selectSettingsDialog
    val selectLayerDialog: IProperty<com.jetbrains.rider.model.SelectLayerDialog?> get() = _selectLayerDialog
    //initializer
    init {
        // Each property is added under its wire name. A property left out of this list would not
        // be identified or bound along with the model.
        bindableChildren.add("manageLayersDialog" to _manageLayersDialog)
        bindableChildren.add("selectSettingsDialog" to _selectSettingsDialog)
        bindableChildren.add("selectLayerDialog" to _selectLayerDialog)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdProperty(null, nullableManageLayersDialogSerializer),
        RdProperty(null, nullableSettingsSelectionDialogSerializer),
        RdProperty(null, nullableSelectLayerDialogSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the model as a parenthesised, indented block with one "name = value" line per
        // property, delegating each value to the property's own print.
        printer.println("LayersModel (")
        printer.indent {
            print("manageLayersDialog = "); _manageLayersDialog.print(printer); println()
            print("selectSettingsDialog = "); _selectSettingsDialog.print(printer); println()
            print("selectLayerDialog = "); _selectLayerDialog.print(printer); println()
        }
        printer.print(")")
    }
}
