/*
 * The project's completion list manager: in an editor whose language the backend completes, the
 * list is a ReSharperLookup, which works with the backend's completion session.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupArranger
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

class RiderLookupManager(private val project: Project) : LookupManagerImpl(project) {
    override fun createLookup(editor: Editor, arranger: LookupArranger): LookupImpl =
        if (RiderCompletionSupport.backendCompletionEnabled(editor)) ReSharperLookup(project, editor, arranger)
        else super.createLookup(editor, arranger)
}
