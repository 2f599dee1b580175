/*
 * Base for execution commands: holds a kind and is printable.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.util.string.IPrintable

abstract class ExecutionCommandBase (
  val kind: ExecutionCommandKind
) : IPrintable
