package com.jetbrains.rd.platform.codeWithMe.diagnostics

/** The file transmission of a client session, as the program registers it. */
class FileTransmissionHandler : FileTransmissionService()
