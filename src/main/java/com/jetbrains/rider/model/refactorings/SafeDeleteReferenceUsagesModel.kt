/*
 * Describes one refactoring page as a serializable reactive model: two Boolean options and a usage
 * list, plus the title, description, continue flag and validation signal passed on to
 * AbstractPage. The public constructor builds an empty page for local use. The companion
 * marshaller writes the page field by field, and read rebuilds it through the private constructor,
 * then reattaches the saved id. Printing walks the same fields in the same order.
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
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SafeDeleteReferenceUsagesModel private constructor(
    private val _removeOnlyUnused: RdOptionalProperty<Boolean>,
    private val _removeUnusedEnabled: RdOptionalProperty<Boolean>,
    private val _occurrences: RdOptionalProperty<RdUsageList>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
)

{
    /**
     * Only the two Boolean properties get optimizeNested; the usage list property keeps its
     * default setting.
     */
    init {
        _removeOnlyUnused.optimizeNested = true
        _removeUnusedEnabled.optimizeNested = true
    }
    
    /**
     * Registers the three properties under these names so they are bound along with the page; the
     * inherited continue flag and validation signal are not added in this class.
     */
    init {
        bindableChildren.add("removeOnlyUnused" to _removeOnlyUnused)
        bindableChildren.add("removeUnusedEnabled" to _removeUnusedEnabled)
        bindableChildren.add("occurrences" to _occurrences)
    }
    
    
    /**
     * Builds a page with every property empty and a fresh validation signal, so title and
     * description are the only data supplied.
     */
    constructor(title: String, description: String) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(RdUsageList),
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )
    
    /**
     * Only removeOnlyUnused is exposed as writable; the other two come out as read-only views, so
     * code using these getters can only observe them.
     */
    val removeOnlyUnused: IOptProperty<Boolean> get() = _removeOnlyUnused
    val removeUnusedEnabled: IOptPropertyView<Boolean> get() = _removeUnusedEnabled
    val occurrences: IOptPropertyView<RdUsageList> get() = _occurrences
    
    
    
    /**
     * Prints each field as a name followed by its value, one per indented line, in the same order
     * write emits them.
     */
    override fun print(printer: PrettyPrinter)  {
		printer.println("SafeDeleteReferenceUsagesModel (")
		printer.indent {
			print("removeOnlyUnused = "); _removeOnlyUnused.print(printer); println()
			print("removeUnusedEnabled = "); _removeUnusedEnabled.print(printer); println()
			print("occurrences = "); _occurrences.print(printer); println()
			print("title = "); title.print(printer); println()
			print("description = "); description.print(printer); println()
			print("continueEnabled = "); _continueEnabled.print(printer); println()
			print("validationResult = "); _validationResult.print(printer); println()
		}
		printer.print(")")
	}
    
    companion object : IMarshaller<SafeDeleteReferenceUsagesModel> {
        @Suppress("UNCHECKED_CAST")
		override val _type: Class<SafeDeleteReferenceUsagesModel> = SafeDeleteReferenceUsagesModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SafeDeleteReferenceUsagesModel  {
            // Fields must be read in exactly the order write emits them: id, the three properties,
            // title, description, continueEnabled, validationResult. Changing one side without the
            // other shifts every later field.
            val id = RdId.read(buffer)
			val _removeOnlyUnused = RdOptionalProperty.read<Boolean>(ctx, buffer, FrameworkMarshallers.Bool)
			val _removeUnusedEnabled = RdOptionalProperty.read<Boolean>(ctx, buffer, FrameworkMarshallers.Bool)
			val _occurrences = RdOptionalProperty.read<RdUsageList>(ctx, buffer, RdUsageList)
			val title = buffer.readString()
			val description = buffer.readString()
			val _continueEnabled = RdOptionalProperty.read<Boolean>(ctx, buffer, FrameworkMarshallers.Bool)
			val _validationResult = RdSignal.read<RefactoringsValidationResult>(ctx, buffer, RefactoringsValidationResult)
			// The id read first is attached to the rebuilt page through withId.
			return SafeDeleteReferenceUsagesModel(_removeOnlyUnused, _removeUnusedEnabled, _occurrences, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SafeDeleteReferenceUsagesModel)  {
            // The page's own id goes first so read can restore it before anything else.
            value.rdid.write(buffer)
			RdOptionalProperty.write(ctx, buffer, value._removeOnlyUnused)
			RdOptionalProperty.write(ctx, buffer, value._removeUnusedEnabled)
			RdOptionalProperty.write(ctx, buffer, value._occurrences)
			buffer.writeString(value.title)
			buffer.writeString(value.description)
			RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
			RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
}
