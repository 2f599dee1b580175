/*
 * Describes one page of the encapsulate-field refactoring as a serializable model. Its state is
 * two plain lists fixed at construction, fourteen reactive optional properties of its own, and the
 * continueEnabled property and validation signal passed to AbstractPage. The public constructor
 * makes fresh properties, while the companion marshaller rebuilds an instance from a buffer
 * through the private constructor and must read fields in exactly the order write emits them. The
 * init block sets every page property to optimized nesting and registers it by name as a bindable
 * child. The print method dumps all of this state in wire order for debugging.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Model of the "Encapsulate Field" refactoring page.
 */
class EncapsulateFieldModel private constructor(
    val existingProperties: List<TextWithIconModel>,
    val availableAccessRights: List<String>,
    private val _selectedExistingListItem: RdOptionalProperty<Int>,
    private val _selectedAccessRights: RdOptionalProperty<Int>,
    private val _newName: RdOptionalProperty<String>,
    private val _toAuto: RdOptionalProperty<Boolean>,
    private val _transformReads: RdOptionalProperty<Boolean>,
    private val _transformWrites: RdOptionalProperty<Boolean>,
    private val _updateLocalUsages: RdOptionalProperty<Boolean>,
    private val _makeFieldPrivate: RdOptionalProperty<Boolean>,
    private val _textFieldEnabled: RdOptionalProperty<Boolean>,
    private val _autoEnabled: RdOptionalProperty<Boolean>,
    private val _readEnabled: RdOptionalProperty<Boolean>,
    private val _writeEnabled: RdOptionalProperty<Boolean>,
    private val _localUsagesEnabled: RdOptionalProperty<Boolean>,
    private val _makePrivateEnabled: RdOptionalProperty<Boolean>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {

    /**
     * These getters return the private RdOptionalProperty objects themselves, upcast to an
     * interface, so a value set through a getter is the same one the marshaller later writes.
     */
    val selectedExistingListItem: IOptProperty<Int> get() = _selectedExistingListItem
    val selectedAccessRights: IOptProperty<Int> get() = _selectedAccessRights
    val newName: IOptProperty<String> get() = _newName
    val toAuto: IOptProperty<Boolean> get() = _toAuto
    val transformReads: IOptProperty<Boolean> get() = _transformReads
    val transformWrites: IOptProperty<Boolean> get() = _transformWrites
    val updateLocalUsages: IOptProperty<Boolean> get() = _updateLocalUsages
    val makeFieldPrivate: IOptProperty<Boolean> get() = _makeFieldPrivate
    /**
     * From here on the six flags are exposed only as IOptPropertyView rather than IOptProperty, so
     * code using these getters sees the narrower view type, unlike the eight properties above.
     */
    val textFieldEnabled: IOptPropertyView<Boolean> get() = _textFieldEnabled
    val autoEnabled: IOptPropertyView<Boolean> get() = _autoEnabled
    val readEnabled: IOptPropertyView<Boolean> get() = _readEnabled
    val writeEnabled: IOptPropertyView<Boolean> get() = _writeEnabled
    val localUsagesEnabled: IOptPropertyView<Boolean> get() = _localUsagesEnabled
    val makePrivateEnabled: IOptPropertyView<Boolean> get() = _makePrivateEnabled

    //constructor

    init {
        // Every property passed to the constructor gets setOptimizeNested(true) before
        // registration. A property added to the model needs this call, a bindableChildren entry, a
        // constructor argument, and a matching read and write step to be handled like the others.
        _selectedExistingListItem.setOptimizeNested(true)
        _selectedAccessRights.setOptimizeNested(true)
        _newName.setOptimizeNested(true)
        _toAuto.setOptimizeNested(true)
        _transformReads.setOptimizeNested(true)
        _transformWrites.setOptimizeNested(true)
        _updateLocalUsages.setOptimizeNested(true)
        _makeFieldPrivate.setOptimizeNested(true)
        _textFieldEnabled.setOptimizeNested(true)
        _autoEnabled.setOptimizeNested(true)
        _readEnabled.setOptimizeNested(true)
        _writeEnabled.setOptimizeNested(true)
        _localUsagesEnabled.setOptimizeNested(true)
        _makePrivateEnabled.setOptimizeNested(true)

        // Each child is registered as a pair of a string name and its property, with names equal
        // to the public getter names and in constructor order. The inherited continueEnabled
        // property and validation signal are not added in this block.
        bindableChildren.add("selectedExistingListItem" to _selectedExistingListItem)
        bindableChildren.add("selectedAccessRights" to _selectedAccessRights)
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("toAuto" to _toAuto)
        bindableChildren.add("transformReads" to _transformReads)
        bindableChildren.add("transformWrites" to _transformWrites)
        bindableChildren.add("updateLocalUsages" to _updateLocalUsages)
        bindableChildren.add("makeFieldPrivate" to _makeFieldPrivate)
        bindableChildren.add("textFieldEnabled" to _textFieldEnabled)
        bindableChildren.add("autoEnabled" to _autoEnabled)
        bindableChildren.add("readEnabled" to _readEnabled)
        bindableChildren.add("writeEnabled" to _writeEnabled)
        bindableChildren.add("localUsagesEnabled" to _localUsagesEnabled)
        bindableChildren.add("makePrivateEnabled" to _makePrivateEnabled)
    }

    /**
     * Callers supply only the two lists and the texts. Each property is created from just a
     * marshaller and no initial value: Int for the two list indices, String for the new name, and
     * Bool for the rest. It also creates a Bool continueEnabled property and a signal carrying
     * RefactoringsValidationResult.
     */
    constructor(
        existingProperties: List<TextWithIconModel>,
        availableAccessRights: List<String>,
        title: String,
        description: String
    ) : this(
        existingProperties, availableAccessRights,
        RdOptionalProperty(FrameworkMarshallers.Int),//selectedExistingListItem
        RdOptionalProperty(FrameworkMarshallers.Int),//selectedAccessRights
        RdOptionalProperty(FrameworkMarshallers.String),//name
        RdOptionalProperty(FrameworkMarshallers.Bool),//auto
        RdOptionalProperty(FrameworkMarshallers.Bool),//transform reads
        RdOptionalProperty(FrameworkMarshallers.Bool),//transform writes
        RdOptionalProperty(FrameworkMarshallers.Bool),//update local usages
        RdOptionalProperty(FrameworkMarshallers.Bool),//make field private
        RdOptionalProperty(FrameworkMarshallers.Bool),//textFieldEnabled
        RdOptionalProperty(FrameworkMarshallers.Bool),//autoEnabled
        RdOptionalProperty(FrameworkMarshallers.Bool),//readEnabled
        RdOptionalProperty(FrameworkMarshallers.Bool),//writeEnabled
        RdOptionalProperty(FrameworkMarshallers.Bool),//localUsagesEnabled
        RdOptionalProperty(FrameworkMarshallers.Bool),//makePrivateEnabled
        title, description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    /**
     * Fields are printed in the same order the marshaller writes them, so a dump can be checked
     * field by field against a buffer layout.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("EncapsulateFieldModel (")
        printer.indent {

            // Lists and properties print themselves through the extension print(printer), and each
            // entry ends its own line inside the indented block.
            print("existingProperties = "); existingProperties.print(printer); println()
            print("availableAccessRights = "); availableAccessRights.print(printer); println()
            print("selectedExistingListItem = "); _selectedExistingListItem.print(printer); println()
            print("selectedAccessRights = "); _selectedAccessRights.print(printer); println()
            print("newName = "); _newName.print(printer); println()
            print("toAuto = "); _toAuto.print(printer); println()
            print("transformReads = "); _transformReads.print(printer); println()
            print("transformWrites = "); _transformWrites.print(printer); println()
            print("updateLocalUsages = "); _updateLocalUsages.print(printer); println()
            print("makeFieldPrivate = "); _makeFieldPrivate.print(printer); println()
            print("textFieldEnabled = "); _textFieldEnabled.print(printer); println()
            print("autoEnabled = "); _autoEnabled.print(printer); println()
            print("readEnabled = "); _readEnabled.print(printer); println()
            print("writeEnabled = "); _writeEnabled.print(printer); println()
            print("localUsagesEnabled = "); _localUsagesEnabled.print(printer); println()
            print("makePrivateEnabled = "); _makePrivateEnabled.print(printer); println()
            // The title and description are plain strings handed to AbstractPage, yet they are
            // printed here alongside the inherited continueEnabled and validationResult.
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        // The closing parenthesis is printed with no trailing newline, so the caller decides what
        // comes after the dump.
        printer.print(")")
    }

    //companion

    companion object : IMarshaller<EncapsulateFieldModel> {

        /**
         * This is the concrete class object this marshaller reads and writes.
         */
        override val _type = EncapsulateFieldModel::class.java

        /**
         * The layout is the RdId, two length-prefixed lists, fourteen properties, title,
         * description, continueEnabled, then the validation signal. It must match write step for
         * step, because reading one field too many or too few shifts every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EncapsulateFieldModel {
            val id = RdId.read(buffer)
            // For example, a count of 2 followed by two TextWithIconModel records gives a
            // two-element list. A count of 0 gives an empty list and reads nothing more for it.
            val listElementsSize = buffer.readInt()
            // A negative count stops reading with an exception before any element or later field
            // is read from the buffer.
            if (listElementsSize < 0) throw NullPointerException("Length of array is negative: $listElementsSize")
            val existingProperties = List(listElementsSize) { TextWithIconModel.read(ctx, buffer) }
            val listStringsSize = buffer.readInt()
            if (listStringsSize < 0) throw NullPointerException("Length of array is negative: $listStringsSize")
            // The access-rights list uses the same count-then-elements layout, with each element a
            // plain string read through readString.
            val accessRights = List(listStringsSize) { buffer.readString() }

            // These local names differ from the field names. The mapping to constructor parameters
            // goes by position: this first read becomes _selectedExistingListItem and the last
            // Bool read below becomes _makePrivateEnabled.
            val newSelectedElement = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val selectedAccess = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // Each read passes the same marshaller the public constructor uses for that property,
            // Int, String or Bool, so a value decodes with the type it was encoded with.
            val newNameRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val autoRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val transformReadsRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val transformWritesRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val updateLocalUsageRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val makePrivateRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val textFieldEnableRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val autoEnableRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val readEnableRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val writeEnableRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val localUsageEnableRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val makePrivateEnableRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)

            // The title and description are not reactive, so they are read as raw strings between
            // the page's properties and the inherited continueEnabled.
            val title = buffer.readString()
            val description = buffer.readString()
            val continueRd = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The validation signal comes last in the buffer and is read with the
            // RefactoringsValidationResult marshaller, matching how it is created in the public
            // constructor.
            val validationSignal = RdSignal.read(ctx, buffer, RefactoringsValidationResult)

            // Named arguments tie each local value to its field explicitly. withId attaches the id
            // read first.
            return EncapsulateFieldModel(
                existingProperties = existingProperties,
                availableAccessRights = accessRights,
                _selectedExistingListItem = newSelectedElement,
                _selectedAccessRights = selectedAccess,
                _newName = newNameRd,
                _toAuto = autoRd,
                _transformReads = transformReadsRd,
                _transformWrites = transformWritesRd,
                _updateLocalUsages = updateLocalUsageRd,
                _makeFieldPrivate = makePrivateRd,
                _textFieldEnabled = textFieldEnableRd,
                _autoEnabled = autoEnableRd,
                _readEnabled = readEnableRd,
                _writeEnabled = writeEnableRd,
                _localUsagesEnabled = localUsageEnableRd,
                _makePrivateEnabled = makePrivateEnableRd,
                title = title,
                description = description,
                _continueEnabled = continueRd,
                _validationResult = validationSignal
            ).withId(id)
        }

        /**
         * This is the exact mirror of read. Any change to the order or count of steps here needs
         * the same change there.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EncapsulateFieldModel) {
            // The id is written first so read can restore the same identity before decoding
            // anything else.
            value.rdid.write(buffer)
            // The size is written before the elements. An empty list writes only 0, and read then
            // builds an empty list without reading elements.
            buffer.writeInt(value.existingProperties.size)
            for (el in value.existingProperties) {
                TextWithIconModel.write(ctx, buffer, el)
            }
            // Access rights are written as a count followed by raw strings, matching the
            // readString loop in read.
            buffer.writeInt(value.availableAccessRights.size)
            for (el in value.availableAccessRights) {
                buffer.writeString(el)
            }
            // These fourteen writes must keep the order of the fourteen RdOptionalProperty reads
            // in read, from selected list item through makePrivateEnabled.
            RdOptionalProperty.write(ctx, buffer, value._selectedExistingListItem)
            RdOptionalProperty.write(ctx, buffer, value._selectedAccessRights)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            RdOptionalProperty.write(ctx, buffer, value._toAuto)
            RdOptionalProperty.write(ctx, buffer, value._transformReads)
            RdOptionalProperty.write(ctx, buffer, value._transformWrites)
            RdOptionalProperty.write(ctx, buffer, value._updateLocalUsages)
            RdOptionalProperty.write(ctx, buffer, value._makeFieldPrivate)
            RdOptionalProperty.write(ctx, buffer, value._textFieldEnabled)
            RdOptionalProperty.write(ctx, buffer, value._autoEnabled)
            RdOptionalProperty.write(ctx, buffer, value._readEnabled)
            RdOptionalProperty.write(ctx, buffer, value._writeEnabled)
            RdOptionalProperty.write(ctx, buffer, value._localUsagesEnabled)
            RdOptionalProperty.write(ctx, buffer, value._makePrivateEnabled)
            // The title and description come from the AbstractPage base and are written as plain
            // strings, between the page properties and continueEnabled.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            // The validation signal is written last, so nothing may be appended after it unless
            // read also reads it after the signal.
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
}
