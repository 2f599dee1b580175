/*
 * Describes a settings selection dialog shared over the rd protocol: two fixed strings, a
 * polymorphic icon and a SettingsSelectionTree, plus a reactive error-text property and two
 * signals. Callers build it through the four-argument constructor, which creates the reactive
 * members empty. The companion marshaller writes every member in one fixed order and reads them
 * back the same way, rebuilding the dialog through the private constructor. The tree, property and
 * signals are registered as bindable children in init, so they are bound together with the dialog,
 * and outside code reaches them only through the IProperty and ISignal views.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
modeDescription = string
modelName = string

icon = polymorphic

tree = SettingsSelectionTree
errorFullText = nullable string
showError = void

close = bool
 */
class SettingsSelectionDialog private constructor(
    val modeDescription: String,
    val modelName : String,
    val icon : Icon,
    val tree : SettingsSelectionTree,
    private val _errorFullText: RdProperty<String?>,
    private val _showError: RdSignal<Unit>,
    private val _close: RdSignal<Boolean>

) : RdBindableBase() {

    /**
     * Dumps every member, the reactive ones included, inside an indented block and in the same
     * order the marshaller uses.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsSelectionDialog (")
        printer.indent {
            print("modeDescription = "); modeDescription.print(printer); println()
            print("modelName = "); modelName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("tree = "); tree.print(printer); println()
            print("errorFullText = "); _errorFullText.print(printer); println()
            print("showError = "); _showError.print(printer); println()
            print("close = "); _close.print(printer); println()
        }
        printer.print(")")
    }
    init {
        // Set in init so the flag is on for instances from either constructor, including those
        // rebuilt by read.
        _errorFullText.optimizeNested = true
    }

    init {
        // These are registered under the names used in print, so binding the dialog also binds the
        // tree, the error property and both signals.
        bindableChildren.add("tree" to tree)
        bindableChildren.add("errorFullText" to _errorFullText)
        bindableChildren.add("showError" to _showError)
        bindableChildren.add("close" to _close)
    }

    /**
     * Starts errorFullText at null and creates fresh showError and close signals, so callers
     * supply only the static parts.
     */
    constructor(modeDescription: String,
         modelName: String,
         icon: Icon,
         tree: SettingsSelectionTree
    ) : this(
        modeDescription,
        modelName,
        icon,
        tree,
        RdProperty<String?>(null, nullableStringSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),        RdSignal<Boolean>(FrameworkMarshallers.Bool)) {
    }

    val errorFullText: IProperty<String?> get() = _errorFullText
    val showError: ISignal<Unit> get() = _showError
    val close: ISignal<Boolean> get() = _close

    companion object : IMarshaller<SettingsSelectionDialog> {
        private val nullableStringSerializer: ISerializer<String?> = FrameworkMarshallers.String.nullable()

        override val _type: Class<SettingsSelectionDialog> = SettingsSelectionDialog::class.java

        /**
         * Must consume fields in exactly the order write produces them: id, the two strings, the
         * polymorphic icon, the tree, then the property and the two signals. Reordering either
         * side desynchronizes the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsSelectionDialog {
            val id = RdId.read(buffer)
            val modeDescription = buffer.readString()
            val modelName  = buffer.readString()
            val icon  = ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            val tree = SettingsSelectionTree.read(ctx, buffer)
            val errorFullText = RdProperty.read(ctx, buffer, nullableStringSerializer)
            val showError = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val close = RdSignal.read(ctx, buffer, FrameworkMarshallers.Bool)
            return SettingsSelectionDialog(modeDescription, modelName, icon, tree, errorFullText, showError, close).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsSelectionDialog) {
            value.rdid.write(buffer)
            buffer.writeString(value.modeDescription)
            buffer.writeString(value.modelName)

            ctx.serializers.writePolymorphic(ctx, buffer, value.icon  )
            SettingsSelectionTree.write(ctx, buffer, value.tree)
            RdProperty.write(ctx, buffer, value._errorFullText)
            RdSignal.write(ctx, buffer, value._showError)
            RdSignal.write(ctx, buffer, value._close)
        }
    }
}
