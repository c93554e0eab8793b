/*
 * Base failure result. Its description is the message, followed by a colon, a newline and the root
 * cause's message when one exists.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.intellij.util.ExceptionUtil

open class Failure(message: String, private val cause: Throwable? = null) : CompDBModelResult(message) {
    // Only the root cause's message is reported
    internal open val details: String? get() = cause?.let { ExceptionUtil.getRootCause(it)?.message }

    val description: String
        get() = message + details?.let { ":\n$it" }.orEmpty()
}
