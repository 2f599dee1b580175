/*
 * Models a refactoring page that holds a SafeDeleteReplaceTypeUsagesEnum choice and two fixed
 * names, baseName and inheritorName. It also carries the title, description, continue flag and
 * validation signal passed on to AbstractPage. Only the enum choice is a reactive property; the
 * two names are plain strings set at construction. The companion marshaller writes the page field
 * by field, and read rebuilds it through the private constructor, then reattaches the saved id.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SafeDeleteReplaceTypeUsagesModel private constructor(
    private val _replaceType: RdOptionalProperty<SafeDeleteReplaceTypeUsagesEnum>,
    val baseName: String,
    val inheritorName: String,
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
     * The enum property is the only one flagged with optimizeNested, and it is also the only child
     * this class registers.
     */
    init {
        _replaceType.optimizeNested = true
    }
    
    /**
     * Registers replaceType under that name so it is bound with the page; baseName and
     * inheritorName are plain values and are not registered.
     */
    init {
        bindableChildren.add("replaceType" to _replaceType)
    }
    
    
    /**
     * Starts with no choice selected and a fresh validation signal; the enum property uses
     * SafeDeleteReplaceTypeUsagesEnum.marshaller, the same marshaller read passes in.
     */
    constructor(baseName: String, inheritorName: String, title: String, description: String) : this(
        RdOptionalProperty(SafeDeleteReplaceTypeUsagesEnum.marshaller),
        baseName,
        inheritorName,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )
    
    /**
     * Exposed as writable, so callers can set the choice through this getter.
     */
    val replaceType: IOptProperty<SafeDeleteReplaceTypeUsagesEnum> get() = _replaceType
    
    
    /**
     * Prints each field on its own indented line, in the same order write emits them.
     */
    override fun print(printer: PrettyPrinter)  {
		printer.println("SafeDeleteReplaceTypeUsagesModel (")
		printer.indent {
			print("replaceType = "); _replaceType.print(printer); println()
			print("baseName = "); baseName.print(printer); println()
			print("inheritorName = "); inheritorName.print(printer); println()
			print("title = "); title.print(printer); println()
			print("description = "); description.print(printer); println()
			print("continueEnabled = "); _continueEnabled.print(printer); println()
			print("validationResult = "); _validationResult.print(printer); println()
		}
		printer.print(")")
	}
    
    companion object : IMarshaller<SafeDeleteReplaceTypeUsagesModel> {
        @Suppress("UNCHECKED_CAST")
		override val _type: Class<SafeDeleteReplaceTypeUsagesModel> = SafeDeleteReplaceTypeUsagesModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SafeDeleteReplaceTypeUsagesModel  {
            // Reads in the exact order write emits: id, replaceType, baseName, inheritorName,
            // title, description, continueEnabled, validationResult. The four strings are told
            // apart only by position, so swapping two writes would swap the names without any
            // error.
            val id = RdId.read(buffer)
			val _replaceType = RdOptionalProperty.read<SafeDeleteReplaceTypeUsagesEnum>(ctx, buffer, SafeDeleteReplaceTypeUsagesEnum.marshaller)
			val baseName = buffer.readString()
			val inheritorName = buffer.readString()
			val title = buffer.readString()
			val description = buffer.readString()
			val _continueEnabled = RdOptionalProperty.read<Boolean>(ctx, buffer, FrameworkMarshallers.Bool)
			val _validationResult = RdSignal.read<RefactoringsValidationResult>(ctx, buffer, RefactoringsValidationResult)
			// Reattaches the id read first so the rebuilt page keeps its identity.
			return SafeDeleteReplaceTypeUsagesModel(_replaceType, baseName, inheritorName, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SafeDeleteReplaceTypeUsagesModel)  {
            // The id goes first so read can attach it to the rebuilt page.
            value.rdid.write(buffer)
			RdOptionalProperty.write(ctx, buffer, value._replaceType)
			buffer.writeString(value.baseName)
			buffer.writeString(value.inheritorName)
			buffer.writeString(value.title)
			buffer.writeString(value.description)
			RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
			RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
}
