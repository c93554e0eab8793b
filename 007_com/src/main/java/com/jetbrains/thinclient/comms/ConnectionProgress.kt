package com.jetbrains.thinclient.comms

import com.intellij.openapi.diagnostic.Logger

/** Tells the user how connecting to a host goes; here through the log. */
class ConnectionProgressWindow {
  fun setText(text: String) {
    LOG.info(text)
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(ConnectionProgressWindow::class.java)
  }
}

/** The pin check of a host's secure wire; the connection carries it to the transports it opens. */
class SecureWirePinHandler
