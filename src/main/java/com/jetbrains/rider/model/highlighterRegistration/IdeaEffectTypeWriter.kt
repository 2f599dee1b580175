/*
 * Serializes an IdeaEffectType as its ordinal int, which IdeaEffectTypeReader maps back through
 * values().
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object IdeaEffectTypeWriter : (AbstractBuffer, IdeaEffectType) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: IdeaEffectType) = stream.writeInt(x.ordinal)
}
