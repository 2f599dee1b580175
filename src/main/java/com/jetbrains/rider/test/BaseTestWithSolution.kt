package com.jetbrains.rider.test

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import org.testng.annotations.AfterMethod
import org.testng.annotations.BeforeMethod
import java.io.File
import java.lang.reflect.Method

/**
 * A test that opens its own copy of a solution for every test method: [solutionDirectoryName] (or the
 * solution named by the method's @TestEnvironment) from testData/solutions, opened before the method
 * and closed after it.
 */
abstract class BaseTestWithSolution : BaseTestWithSolutionBase() {
    abstract val solutionDirectoryName: String

    lateinit var project: Project

    @BeforeMethod(alwaysRun = true)
    fun setUpTestCaseSolution(method: Method) {
        val name = method.getTestEnvironment().solution ?: solutionDirectoryName
        val directory = putSolutionToTempTestDir(name, null) { true }
        val solutionFile = directory.listFiles { file -> file.extension == "sln" }?.singleOrNull() ?: File(directory, "$name.sln")
        project = solutionFile.doOpenSolution(OpenSolutionParams(waitForCaches = waitForCaches))
    }

    @AfterMethod(alwaysRun = true)
    fun closeSolutionAfterTest() {
        storeCurrentSolutionState()
        // An open that timed out left its project (and backend) open without handing it over: it is closed too.
        closeSolution(if (this::project.isInitialized && !project.isDisposed) project else ProjectManager.getInstance().openProjects.firstOrNull())
    }
}
