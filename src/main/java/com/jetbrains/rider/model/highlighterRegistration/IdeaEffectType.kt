/*
 * Eight text effect styles, each encoded as the constant's ordinal int; IdeaTextAttributes writes
 * its effectType the same way.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class IdeaEffectType {
    LINE_UNDERSCORE,
    WAVE_UNDERSCORE,
    BOXED,
    ROUNDED_BOX,
    STRIKEOUT,
    BOLD_DOTTED_LINE,
    BOLD_LINE_UNDERSCORE,
    SEARCH_MATCH;

    companion object {
        val marshaller: IMarshaller<IdeaEffectType> = object : IMarshaller<IdeaEffectType> {
            override val _type: Class<IdeaEffectType> = IdeaEffectType::class.java
            // Inserting a constant before SEARCH_MATCH would shift its ordinal from 7, so both
            // ends must share this order.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaEffectType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaEffectType) = buffer.writeInt(value.ordinal)
        }
    }
}
