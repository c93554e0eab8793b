// Stand-in for the lobby library's ClientTransport: the transport of one guest, with the subject of its user token.
package com.jetbrains.codeWithMe.lobby

interface ClientTransport {
  fun getUserTokenSubject(): String?
}
