/*
 * Holds the package-level logger for the log-collection action.
 */
@file:JvmName("CollectZippedLogsWithRemoteActionBaseKt")

package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(CollectZippedLogsWithRemoteActionBase::class.java)
