// Stand-in for the protocol library's small utilities (results, logging, network, collections).
package com.jetbrains.rider.util

import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.PrintWriter
import java.io.StringWriter
import java.net.ServerSocket

sealed class Result<out T> {
    class Success<out T>(val value: T) : Result<T>() { override fun toString() = "Success($value)" }
    class Failure(val error: Throwable) : Result<Nothing>() { override fun toString() = "Failure($error)" }
    fun unwrap(): T = when (this) { is Success -> value; is Failure -> throw error }
}

/** Several throwables thrown as one. */
class CompoundThrowable(val causes: List<Throwable>) : Throwable(causes.joinToString("\n") { it.toString() }, causes.firstOrNull()) {
    init { causes.drop(1).forEach { addSuppressed(it) } }
}

val Throwable.throwableText: String get() = StringWriter().also { printStackTrace(PrintWriter(it)) }.toString()

enum class LogLevel { Trace, Debug, Info, Warn, Error, Fatal }

interface Logger {
    fun log(level: LogLevel, message: Any?, throwable: Throwable?)
    /**
     * In this stub every level counts as enabled, and getLogger's logger keeps that default
     * without asking java.util.logging, so work guarded by isEnabled always runs. The library's
     * loggers answer according to their configured level.
     */
    fun isEnabled(level: LogLevel): Boolean = true
}

/** A logger over java.util.logging. */
fun getLogger(category: String): Logger = object : Logger {
    private val jul = java.util.logging.Logger.getLogger(category)
    override fun log(level: LogLevel, message: Any?, throwable: Throwable?) {
        val l = when (level) {
            LogLevel.Trace -> java.util.logging.Level.FINEST; LogLevel.Debug -> java.util.logging.Level.FINE
            LogLevel.Info -> java.util.logging.Level.INFO; LogLevel.Warn -> java.util.logging.Level.WARNING
            else -> java.util.logging.Level.SEVERE
        }
        jul.log(l, message?.toString(), throwable)
    }
}
inline fun <reified T> getLogger(): Logger = getLogger(T::class.java.name)

object NetUtils {
    private fun isFree(port: Int) = try { ServerSocket(port).close(); true } catch (e: Exception) { false }
    /** The first free local port from [start] on. */
    fun findFreePort(start: Int): Int = (start..65535).firstOrNull { isFree(it) } ?: ServerSocket(0).use { it.localPort }
}

/** Adds [value] for as long as [lifetime] lives; it must not be there yet. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
    if (contains(value)) throw IllegalArgumentException("Duplicate: $value")
    add(value)
    lifetime.add { remove(value) }
}

@Retention(AnnotationRetention.SOURCE)
annotation class PublicApi
