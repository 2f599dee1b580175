/*
 * Describes a refactoring page that adds three reactive members to the title, description,
 * continue flag and validation signal inherited from AbstractPage: an optional conflict list, a
 * signal carrying a link to navigate to, and a payload-free refresh signal. The public constructor
 * creates fresh members, while the companion marshaller rebuilds them from a buffer and hands them
 * to the private constructor. Reading and writing use one fixed field order, identifier first, so
 * both sides must keep it in step.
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
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ConflictsPageModel private constructor(
    private val _conflicts: RdOptionalProperty<ConflictList>,
    private val _navigateLink: RdSignal<LinkInfo>,
    private val _refresh: RdSignal<Unit>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
 {
    init
    {
        // These registrations sit in init, so they run for both the public constructor and the
        // read path; the inherited continue flag and validation signal are not added here.
        bindableChildren.add("conflicts" to _conflicts)
        bindableChildren.add("navigateLink" to _navigateLink)
        bindableChildren.add("refresh" to _refresh)
    }
    
    /**
     * Each new member gets its own marshaller: refresh carries no value and so uses the Void
     * marshaller, and the continue flag uses Bool.
     */
    constructor(title: String, description: String) : this(
        RdOptionalProperty<ConflictList>(ConflictList),
        RdSignal<LinkInfo>(LinkInfo),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //companion
    
    companion object : IMarshaller<ConflictsPageModel> {
        override val _type: Class<ConflictsPageModel> = ConflictsPageModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ConflictsPageModel  {
            // The identifier is read first because write emits rdid before any field; it is
            // attached with withId after construction.
            val id = RdId.read(buffer)
            val conflicts = RdOptionalProperty.read(ctx, buffer, ConflictList)
            val navigateLink = RdSignal.read(ctx, buffer, LinkInfo)
            val refresh = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Title and description are plain strings read between the page-specific members and
            // the inherited ones, matching the write order.
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return ConflictsPageModel(conflicts, navigateLink, refresh, title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ConflictsPageModel)  {
            // Must mirror read exactly: identifier, conflicts, navigateLink, refresh, the two
            // strings, then continueEnabled and validationResult; swapping any two would misread
            // every field after them.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._conflicts)
            RdSignal.write(ctx, buffer, value._navigateLink)
            RdSignal.write(ctx, buffer, value._refresh)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val conflicts: IOptProperty<ConflictList> get() = _conflicts
    val navigateLink: ISignal<LinkInfo> get() = _navigateLink
    val refresh: ISignal<Unit> get() = _refresh
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // All seven members are printed, inherited ones included, in the same order they are
        // serialized.
        printer.println("ConflictsPageModel (")
        printer.indent {
            print("conflicts = "); _conflicts.print(printer); println()
            print("navigateLink = "); _navigateLink.print(printer); println()
            print("refresh = "); _refresh.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
