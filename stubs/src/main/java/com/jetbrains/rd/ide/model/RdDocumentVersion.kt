// Stand-in for the rd protocol model's RdDocumentVersion: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdDocumentVersion(val master: Int, val slave: Int) : AbstractDocumentVersion()
