/*
 * Holds at most one RdUnitTestConstant per project, built from a session id and a test selection.
 * updateConstant replaces it as a whole, and clearConstant drops it. Readers see null before the
 * first update and after each clear.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.openapi.components.AbstractProjectComponent
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdUnitTestConstant
import com.jetbrains.rider.model.RdUnitTestSelection

class RiderUnitTestManualDataConstant(project: Project) : AbstractProjectComponent(project) {

    companion object {

        /**
         * Throws IllegalStateException when the component is not registered, rather than returning
         * null.
         */
        fun getInstance(project: Project): RiderUnitTestManualDataConstant {
            val manager: ComponentManager = project
            return manager.getComponent(RiderUnitTestManualDataConstant::class.java)
                    ?: throw IllegalStateException("Component ${RiderUnitTestManualDataConstant::class.java} not found in container $manager")
        }

        /**
         * A single empty selection with two empty lists, shared by every instance and used
         * whenever no selection is given.
         */
        private val emptySelection = RdUnitTestSelection(listOf(), listOf())
    }

    var dataConstant: RdUnitTestConstant? = null

    fun updateConstant(sessionId: String, selection: RdUnitTestSelection? = null) {
        // Each call builds a new constant and discards the previous one, so nothing from the old
        // selection is kept.
        dataConstant = RdUnitTestConstant(sessionId, selection ?: emptySelection)
    }

    fun clearConstant() {
        dataConstant = null
    }

}
