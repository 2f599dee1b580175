/*
 * Offers three choices, written into the model's replaceType, for usages of a deleted type: report
 * a conflict, or replace with the base or the derived type.
 */
package com.jetbrains.rider.refactorings.Pages

import com.jetbrains.rider.model.refactorings.SafeDeleteReplaceTypeUsagesEnum
import com.jetbrains.rider.model.refactorings.SafeDeleteReplaceTypeUsagesModel
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.event.KeyEvent

/**
 * The base and derived options are disabled when the model gives an empty name for them, so only
 * choices with a named type can be picked; their mnemonics are B and D, and C for the conflict
 * option.
 */
class SafeDeleteReplaceTypeUsagesPage(
    lifetime: Lifetime,
    model: SafeDeleteReplaceTypeUsagesModel
) : RadioButtonPage<SafeDeleteReplaceTypeUsagesEnum>(
    lifetime,
    model.replaceType,
    ButtonPageButtonInfo(
        "Report conflict",
        SafeDeleteReplaceTypeUsagesEnum.None,
        KeyEvent.VK_C
    ),
    ButtonPageButtonInfo(
        "Replace with base type ${model.baseName}",
        SafeDeleteReplaceTypeUsagesEnum.Base,
        KeyEvent.VK_B,
        model.baseName.isNotEmpty()
    ),
    ButtonPageButtonInfo(
        "Replace with derived type ${model.inheritorName}",
        SafeDeleteReplaceTypeUsagesEnum.Inheritor,
        KeyEvent.VK_D,
        model.inheritorName.isNotEmpty()
    )
)
