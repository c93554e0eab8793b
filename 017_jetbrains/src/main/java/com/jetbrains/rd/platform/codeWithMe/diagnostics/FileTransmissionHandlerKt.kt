/*
 * A package-level logger that takes its category from FileTransmissionHandler.
 */
@file:JvmName("FileTransmissionHandlerKt")

package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(FileTransmissionHandler::class.java)
