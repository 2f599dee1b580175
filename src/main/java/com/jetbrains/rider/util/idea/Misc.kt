/*
 * Small glue: user data as a delegated property, stack traces for logs, bracketing a lifetime in the
 * trace log, the exception that carries a backend failure, and editor checks.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.jetbrains.rider.util.lifetime.Lifetime
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> userData(key: Key<T>): ReadWriteProperty<UserDataHolder, T?> = object : ReadWriteProperty<UserDataHolder, T?> {
    override fun getValue(thisRef: UserDataHolder, property: KProperty<*>): T? = thisRef.getUserData(key)
    override fun setValue(thisRef: UserDataHolder, property: KProperty<*>, value: T?) = thisRef.putUserData(key, value)
}

/** The calling thread's stack, one frame a line, without this function's own frame. */
fun getStackTrace(): String =
    Thread.currentThread().stackTrace.drop(2).joinToString("\n") { "\tat $it" }

/** Traces [start] now and [end] when [lifetime] ends. */
fun traceBracket(logger: Logger, lifetime: Lifetime, start: String, end: String) {
    logger.trace(start)
    lifetime.add { logger.trace(end) }
}

/** A failure reported by the backend, with its text as reported and with sensitive data kept. */
class ReSharperHostException(message: String, val exceptionText: String, val exceptionTextWithSensitiveData: String = exceptionText)
    : Exception(message)

/** More than one caret: an edit would go to several places at once. */
fun Editor.hasMultipleEditPoints(): Boolean = caretModel.caretCount > 1

/** The editor shows a document of a file on disk (not a console, diff or in-memory text). */
fun Editor.isRealDocument(): Boolean = FileDocumentManager.getInstance().getFile(document)?.isInLocalFileSystem == true
