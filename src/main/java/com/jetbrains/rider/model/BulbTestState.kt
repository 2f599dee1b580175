/*
 * Abstract printable base type that declares no members of its own.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class BulbTestState : IPrintable {
}
