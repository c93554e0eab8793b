package com.jetbrains.thinclient.sshAgentProxy

/** For how long the client's answer to the host's SSH agent requests holds. */
enum class ProvideAccessType { OnlyThisRequest, UntilReconnect, Always }
