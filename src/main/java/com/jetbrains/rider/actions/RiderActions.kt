/*
 * Collects action id strings under constant names so the ids are not spelled out at each use.
 */
package com.jetbrains.rider.actions

object RiderActions {
    val MOVE_STATEMENT_RIGHT = "ReSharperMoveStatementRight"
    val NAVIGATE_TO = "ReSharperNavigateTo"
    val GOTO_IMPLEMENTATION = "ReSharperGotoImplementation"
    val GOTO_INHERITORS = "GotoImplementation"

    val NEXT_ERROR_IN_SOLUTION = "ReSharperGotoNextErrorInSolution"
    val PREV_ERROR_IN_SOLUTION = "ReSharperGotoPrevErrorInSolution"

    val REANALYZE_ALL_FILES = "ReSharperReanalyzeAllFiles"
    val REANALYZE_FILES_WITH_ERRORS = "ReSharperReanalyzeFilesWithErrors"

    val INTRODUCE_VARIABLE = "IntroduceVariable"
    val REFACTOR_THIS = "Refactorings.QuickListPopupAction"
    val INSPECT_THIS = "InspectThis"
    val GENERATE = "Generate"

    val SHIFT_TAB = "EditorUnindentSelection" //unindent

    val ExposingApis = "RdExposingApiesNavigationAction"
    /**
     * Holds the same value as NAVIGATE_TO, so both names refer to one action.
     */
    val NavigateTo = "ReSharperNavigateTo"

    val TEXT_CONTROL_ENTER = "TextControl.Enter"
}
