// Stand-in for the rd library's fault: an error that the other side of the protocol reported, with its reason.
package com.jetbrains.rd.util.reactive

class RdFault(val reasonTypeFqn: String, val reasonMessage: String, val reasonAsText: String, val reason: Throwable? = null) :
  Exception(reasonMessage, reason)
