// Stand-in for the rd protocol model's RdTypeKeyRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdTypeKeyRequest(val char: Char, val editorId: TextControlId) : RdRequest()
