/*
 * Holds a file-private logger whose category is taken from the LinkHandler class.
 */
package com.jetbrains.thinclient.connect

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val LOG: Logger = logger<LinkHandler>()
