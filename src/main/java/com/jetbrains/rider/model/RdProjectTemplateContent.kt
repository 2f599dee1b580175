/*
 * Printable base type that category and group-option fields hold polymorphically.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdProjectTemplateContent : IPrintable
