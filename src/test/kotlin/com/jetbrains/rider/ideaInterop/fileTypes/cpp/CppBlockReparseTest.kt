/*
 * Checks the error count that CHILD_BLOCK's getErrorsCount gives for brace text. The expected
 * count depends on whether the braces balance once comments and literals are ignored, and on
 * whether the text is a single block.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.cpp

import com.intellij.openapi.project.Project
import com.jetbrains.rider.ideaInterop.fileTypes.cpp.lexer.CppElementsTypes
import org.testng.Assert.assertEquals
import org.testng.annotations.Test
import java.lang.reflect.Proxy

class CppBlockReparseTest {
    /**
     * A dynamic proxy whose every method returns null. It stands in for a project without booting
     * an application.
     */
    private val project = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Project::class.java)) { _, _, _ -> null } as Project

    private fun errors(text: String) = CppElementsTypes.CHILD_BLOCK.getErrorsCount(text, CppLanguage, project)

    @Test
    fun aBlockReparsesAloneOnlyWhenItsBracesBalanceOutsideCommentsAndLiterals() {
        // Braces inside a string, a char literal, a line comment and a block comment are not
        // counted, so the outer pair balances and the result is 0.
        assertEquals(errors("{ f(\"}\", '}'); // }\n /* } */ }"), 0)
        // Two opening braces are left unclosed, giving 2.
        assertEquals(errors("{ if (a) {"), 2)
        // Int.MIN_VALUE is returned for two sibling blocks, and also for text that starts outside
        // a block.
        assertEquals(errors("{}{}"), Int.MIN_VALUE)
        assertEquals(errors("int a; {}"), Int.MIN_VALUE)
    }
}
