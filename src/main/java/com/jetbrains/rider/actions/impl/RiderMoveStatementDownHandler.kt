/*
 * Routes move-statement-down to the backend "MoveDown" action, otherwise running the given base
 * handler.
 */
package com.jetbrains.rider.actions.impl

import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rider.actions.base.RiderEditorActionHandler

class RiderMoveStatementDownHandler(baseHandler: EditorActionHandler) : RiderEditorActionHandler("MoveDown", "MoveStatementDown", baseHandler)
