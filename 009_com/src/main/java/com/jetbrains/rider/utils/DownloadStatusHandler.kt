package com.jetbrains.rider.utils

import com.intellij.openapi.diagnostic.Logger

/**
 * What a blocking download or unpacking reports to its caller, and how the caller cancels it.
 */
interface DownloadStatusHandler {
    val isCancelled: Boolean
    val logger: Logger?
    fun reportProgress(total: Long, current: Long)
}

/**
 * The same for the suspending download and unpacking, whose progress goes to a progress reporter
 * as text.
 */
interface DownloadStatusHandlerSus {
    fun isCancelled(): Boolean
    val logger: Logger?
    fun getProgressText(total: Long, current: Long): String?
}

class ConnectionException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}

class FetchUrlSizeException(cause: Throwable) : Exception(cause)
