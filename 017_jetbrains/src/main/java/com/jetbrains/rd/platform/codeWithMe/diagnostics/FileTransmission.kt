package com.jetbrains.rd.platform.codeWithMe.diagnostics

/** Moves files, such as collected logs, between the two sides of a session. */
interface FileTransmission
