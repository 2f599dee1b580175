/*
 * Declares an abstract printable base type for the tooltip results returned by
 * TooltipProviderModel.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class TooltipModel : IPrintable
