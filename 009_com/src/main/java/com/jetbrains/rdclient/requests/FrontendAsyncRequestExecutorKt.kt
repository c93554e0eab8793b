package com.jetbrains.rdclient.requests

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

/**
 * Top-level logger, registered under the FrontendAsyncRequestExecutor class.
 */
private val logger: Logger = logger<FrontendAsyncRequestExecutor>()

/** Maximum number of retries of a request */
private const val MAX_RETRY_TRIALS = 1

/**
 * Determines the maximum number of requests that can be included in a single batch send operation.
 */
private const val MAX_BATCH_SIZE = 10
