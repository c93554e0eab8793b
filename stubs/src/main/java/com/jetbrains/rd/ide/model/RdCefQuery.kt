// Stand-in for the rd protocol model of a query sent by a page shown in a client's browser.
package com.jetbrains.rd.ide.model

data class RdCefQuery(val frame: RdCefFrame, val queryId: Long, val request: String, val persistent: Boolean)
