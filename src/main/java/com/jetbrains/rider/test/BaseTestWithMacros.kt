/*
 * Abstract subclass of TestCaseRunner that adds no members of its own.
 */
package com.jetbrains.rider.test

abstract class BaseTestWithMacros : TestCaseRunner()
