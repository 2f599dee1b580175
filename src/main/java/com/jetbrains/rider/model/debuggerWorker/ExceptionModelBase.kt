/*
 * Abstract base for exception models that only requires subclasses to be pretty-printable.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.util.string.IPrintable

abstract class ExceptionModelBase (

) : IPrintable {
}
