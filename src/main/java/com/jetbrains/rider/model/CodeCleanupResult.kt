/*
 * An abstract printable base type for cleanup results that adds no members.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class CodeCleanupResult : IPrintable
