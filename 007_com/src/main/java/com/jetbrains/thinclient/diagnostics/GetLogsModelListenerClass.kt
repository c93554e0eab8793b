package com.jetbrains.thinclient.diagnostics

/** Listens for the host's requests of the client's logs; the log collection logs under its name. */
internal class GetLogsModelListener
