// Stand-in for the rd protocol model's RdResponse: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

abstract class RdResponse {
  abstract val requestId: Long
  abstract val patch: RdPatch?
  abstract val message: String?
}
