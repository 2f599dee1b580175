/*
 * Abstract base with no members of its own that marks subclasses as printable.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdDataConstant : IPrintable {
}
