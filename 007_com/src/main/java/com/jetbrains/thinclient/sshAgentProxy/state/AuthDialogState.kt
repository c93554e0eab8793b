package com.jetbrains.thinclient.sshAgentProxy.state

import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType

/** What the SSH authentication dialog edits: the forwarding parameters and for how long they hold. */
class AuthDialogState(val connectionParams: ConnectionParams, var provideAccessType: ProvideAccessType) {
  /** How the client answers: its forwarding type, the key file chosen, and the key file found by itself. */
  class ConnectionParams(var forwardingType: ForwardingType, var keyPath: String, var autodetectedKeyPath: String?)
}
