/*
 * Stages of a backend completion session, in order: consumers wait until the state reaches theirs.
 */
package com.jetbrains.rider.completion

enum class CompletionSessionState { Inactive, InProgress, LightCompleted, Completed }
