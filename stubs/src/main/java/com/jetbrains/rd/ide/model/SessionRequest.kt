// Stand-in for the rd protocol model's SessionRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class SessionRequest(val textControlId: TextControlId, val offset: Int, val forInlineDoc: Boolean = false)
