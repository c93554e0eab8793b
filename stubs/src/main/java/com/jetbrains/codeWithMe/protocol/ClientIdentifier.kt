// Stand-in for the lobby protocol's ClientIdentifier: an opaque client name sent to the lobby.
package com.jetbrains.codeWithMe.protocol

data class ClientIdentifier(val value: String)
