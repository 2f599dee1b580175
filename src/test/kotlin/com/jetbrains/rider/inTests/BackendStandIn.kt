package com.jetbrains.rider.inTests

import com.intellij.idea.TestApplication
import com.intellij.openapi.project.Project
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.run.useBackendStandIn
import java.io.File
import java.nio.file.Files

/** Boots the host (with its main frame: [frame]) on an empty App.sln in [dir], its backend the backend stand-in (setting rider.backend.command); returns the project. */
fun openOnBackendStandIn(dir: File = Files.createTempDirectory("sln").toFile(), frame: Boolean = false): Project {
    useBackendStandIn()
    return TestApplication.boot(File(dir, "App.sln").apply { if (!exists()) writeText("") }.path, descriptors = "META-INF/plugin.xml", frame = frame).project!!
}

/** Disposes the booted host and drops the backend setting. */
fun closeBackendStandIn() {
    TestApplication.dispose()
    System.clearProperty(RiderEnvironment.backendCommandProperty)
}
