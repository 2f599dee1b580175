/*
 * Routes move-statement-up to the backend "MoveUp" action, otherwise running the given base
 * handler.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rider.actions.base.RiderEditorActionHandler

class RiderMoveStatementUpHandler(baseHandler: EditorActionHandler) : RiderEditorActionHandler("MoveUp", "MoveStatementUp", baseHandler)
