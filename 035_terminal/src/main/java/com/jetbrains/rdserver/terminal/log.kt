package com.jetbrains.rdserver.terminal

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance("#com.jetbrains.rdserver.terminal")
