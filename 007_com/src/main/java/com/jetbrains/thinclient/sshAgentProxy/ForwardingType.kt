package com.jetbrains.thinclient.sshAgentProxy

/** How the client answers the host's SSH agent requests: through the local agent, or with a key file. */
enum class ForwardingType { LocalAgent, SpecifiedKey }
