/*
 * Exposes one shared IntelliJ logger created for the ClientLogging class.
 */
package com.jetbrains.thinclient.logging2

import com.intellij.openapi.diagnostic.Logger

val logger: Logger = Logger.getInstance(ClientLogging::class.java)
