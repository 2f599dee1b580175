/*
 * Abstract printable base for every kind of edit-property binding.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdEditPropertyBinding(

) : IPrintable
{
}
