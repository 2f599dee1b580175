/*
 * Records of the user's editor input that the test generator turns into test steps.
 */
package com.jetbrains.rider.testGenerator.Actions

interface IInputAction

data class KeyTypedAction(val char: Char) : IInputAction

data class AnActionPerformedAction(val actionId: String?) : IInputAction

data class FailedToLogAction(val reason: String) : IInputAction
