/*
 * Deserializes an IdeaEffectType from the int ordinal that IdeaEffectTypeWriter writes, by
 * indexing the enum's values.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object IdeaEffectTypeReader : (AbstractBuffer) -> IdeaEffectType {
    override fun invoke(it: AbstractBuffer): IdeaEffectType = IdeaEffectType.values()[it.readInt()]
}
