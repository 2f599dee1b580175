/*
 * Test base that turns off completion auto-popup and backend completion before each test, and
 * turns both back on once after the class.
 */
package com.jetbrains.rider.test

import com.intellij.codeInsight.editorActions.CompletionAutoPopupHandler
import com.jetbrains.rider.test.scriptingApi.disableCompletionOnBackend
import com.jetbrains.rider.test.scriptingApi.enableCompletionOnBackend

import org.testng.annotations.AfterClass
import org.testng.annotations.BeforeMethod

abstract class TypingAssistTestBase : EditorTestBase() {
  /**
   * Set by the first setup and never reset, so teardown restores only if a setup actually ran.
   */
  private var isInitialized = false

  @BeforeMethod(alwaysRun = true)
  fun setUpTestCaseTypingAssist() {
    CompletionAutoPopupHandler.ourTestingAutopopup = false
    disableCompletionOnBackend()
    isInitialized = true
  }

  @AfterClass(alwaysRun = true)
  fun tearDownClassTypingAssist() {
    if (isInitialized) {
      CompletionAutoPopupHandler.ourTestingAutopopup = true
      enableCompletionOnBackend()
    }
  }
}
