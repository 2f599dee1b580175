package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.project.Project
import com.jetbrains.rider.test.BaseTestWithShell
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.BaseTestWithSolutionBase
import com.jetbrains.rider.test.framework.combine
import com.jetbrains.rider.test.framework.setReSharperSetting
import java.io.File

fun BaseTestWithSolution.createUtFacade(): RiderUnitTestScriptingFacade {
    return createUtFacade(this.project)
}

fun createUtFacade(project : Project): RiderUnitTestScriptingFacade {
    return RiderUnitTestScriptingFacade(project)
}

/**
 * Same flow as the project-level helper, but inside an opened editor, with facade logging on and
 * shadow copy off. The finally block logs the elements and the explorer tree and closes the facade
 * even when discovery or the run fails.
 */
fun BaseTestWithSolutionBase.runAllUnitTestsFromProject(project: Project, projectName : String, editor:String, discoveringElements : Int, sessionElements : Int, timeout : Int = 20, expectedSuccessful : Int = -1){
    buildSolutionWithReSharperBuild(project)
    checkThatBuildArtifactsExist(project)
    withOpenedEditor(project, editor){
        val utFacade = createUtFacade(project)
        utFacade.enableLogging(true)
        utFacade.enableShadowCopy(false)
        try {

            utFacade.waitForDiscovering(discoveringElements)
            utFacade.runAllTestsInProject(projectName, sessionElements, timeout, expectedSuccessful)
            utFacade.closeAllSessions()
        }
        finally {
            utFacade.logAllElements()
            utFacade.logExplorerTree()
            utFacade.enableLogging(false)
            utFacade.close()
        }
    }

}

fun runAllUnitTestsFromProject(project: Project, projectName : String, discoveringElements: Int, sessionElements: Int, timeout : Int = 20, expectedSuccessful: Int = -1 ){
    buildSolutionWithReSharperBuild(project)
    checkThatBuildArtifactsExist(project)
    waitInternal(1000)
    val facade = createUtFacade(project)
    try {
        facade.waitForDiscovering(discoveringElements)
        facade.runAllTestsInProject(projectName, sessionElements, timeout, expectedSuccessful)
        facade.closeAllSessions()
    }
    finally {
        facade.logAllElements()
        facade.close()
    }
}

/**
 * Does no explicit build, artifact check or discovery wait, and has no finally block, so logging
 * and close follow only a run that returns.
 */
fun runAllUnitTestsFromSolutionAutomaticBuild(project: Project, sessionElements: Int, timeout: Int = 20, expectedSuccessful: Int = -1){
    val facade = createUtFacade(project)
    facade.runAllTestsInSolution(sessionElements, timeout, expectedSuccessful)
    facade.closeAllSessions()
    facade.logAllElements()
    facade.close()

}

/**
 * Unlike the project variant, closeAllSessions sits in the finally block, so sessions are closed
 * even if the run throws.
 */
fun runAllUnitTestsInSolution(project: Project, discoveringElements: Int, sessionElements: Int, timeout : Int = 20, expectedSuccessful: Int = -1){
    buildSolutionWithReSharperBuild(project)
    checkThatBuildArtifactsExist(project)
    waitInternal(1000)
    val facade = createUtFacade(project)
    try {
        facade.waitForDiscovering(discoveringElements)
        facade.runAllTestsInSolution(sessionElements, timeout, expectedSuccessful)
    }
    finally {
        facade.closeAllSessions()
        facade.logAllElements()
        facade.logExplorerTree()
        facade.close()
    }
}

/**
 * Add MSTest settings to the solution
 */
fun enableMSTestSupport() {
    BaseTestWithShell.testDataDirectory.combine("MSTestExecutionEngine").copyRecursively(
        File(BaseTestWithShell.jetTestRiderTools, "MSTestExecutionEngine"),
        overwrite = true
    )
    // Runs after the copy, so the configured VisualStudioRootFolder already holds the
    // MSTestExecutionEngine files.
    setReSharperSetting(
        "Environment/Hierarchy/RiderUnitTestMsTestOptions/VisualStudioRootFolder",
        File(BaseTestWithShell.jetTestRiderTools, "MSTestExecutionEngine").path
    )
}

fun generateListTests(codeName: String, startIndex : Int, count: Int, body : String = ""): String{
    val sb = StringBuilder()
    sb.append("using System;").appendln()
    sb.append("using Xunit;").appendln()
    sb.append("").appendln()
    sb.append("// ReSharper disable once CheckNamespace").appendln()
    sb.append("namespace UnitTestNamespace${codeName}").appendln()
    sb.append("{").appendln()
    sb.append("  public class UnitTestClass${codeName}").appendln()
    sb.append("  {").appendln()
    (startIndex until startIndex + count).forEach {
        // Example: startIndex 5 and count 2 give Test000005 and Test000006; padStart does not
        // truncate indices longer than six digits.
        val number = "${it}".padStart(6, '0')
        // The doubled braces are literal in a Kotlin string, so body lands inside a nested C#
        // block within the method.
        sb.append("    [Fact] public void Test${number}() {{ ${body} }}").appendln()
    }
    sb.append("  }").appendln()
    sb.append("}").appendln()
    return sb.toString()
}

// generates a tree of test files in the folder: Tests
fun generateTreeTests(root: File, count: Int){
    root.resolve("Tests").deleteRecursively()
    var currentIndex = 0;

    // Each i covers 10 folders of 10 files with up to 10 tests each, so up to 1000 tests, and the
    // breaks stop once currentIndex reaches count. Example: count 25 gives A000/B0/TestClass0 with
    // tests 0-9, TestClass1 with 10-19 and TestClass2 with 20-24.
    for (i in 0..count){
        if(currentIndex >= count){
            break
        }
        for (j in 0 until 10){
            if(currentIndex >= count){
                break
            }
            for(k in 0 until 10) {
                if(currentIndex >= count){
                    break
                }
                val path = File("A${"${i}".padStart(3, '0')}").resolve("B${j}").resolve("TestClass${k}")
                // The code name, such as 00012 for i 0, j 1 and k 2, keeps the namespaces and
                // classes distinct across files.
                val content = generateListTests("${"${i}".padStart(3, '0')}${j}${k}", currentIndex, minOf(count - currentIndex,10))
                currentIndex += minOf(count - currentIndex,10)
                generateFile(root,path, content)

            }
        }
    }
}

// Generates a file at a path
fun generateFile(projectRoot: File, path: File, content: String){
    val TestFolder = projectRoot.resolve("Tests")
    if(TestFolder.exists())
        TestFolder.delete()
    TestFolder.mkdir()
    // The file name is the relative path plus .cs under Tests; mkdirs below creates its A and B
    // folders.
    val file = File(TestFolder.path, "${path}.cs")
    if (file.exists()) {
        file.delete()
    }
    file.parentFile.mkdirs()
    file.createNewFile()
    file.writeText(content)
}
