/*
 * Shares one logger, categorized by SessionController, with Java callers through LogHolder.
 */
@file:JvmName("LogHolder")

package com.jetbrains.rd.platform.codeWithMe.session

import com.intellij.openapi.diagnostic.Logger

val logger: Logger = Logger.getInstance(SessionController::class.java)
