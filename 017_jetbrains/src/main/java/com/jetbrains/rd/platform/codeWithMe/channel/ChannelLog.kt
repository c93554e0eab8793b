package com.jetbrains.rd.platform.codeWithMe.channel

import com.intellij.openapi.diagnostic.Logger

/** The log of the queued byte channels. */
internal val logger: Logger get() = DelayLoggerHolder.logger
