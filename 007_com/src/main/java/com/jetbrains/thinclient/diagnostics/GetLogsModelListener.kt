/*
 * Declares the module-wide logger used by these diagnostics, keyed to GetLogsModelListener.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val logger: Logger = logger<GetLogsModelListener>()
