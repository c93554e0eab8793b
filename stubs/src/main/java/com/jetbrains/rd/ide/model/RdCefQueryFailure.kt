// Stand-in for the rd protocol model of a browser query that failed.
package com.jetbrains.rd.ide.model

data class RdCefQueryFailure(val errorCode: Int, val message: String?) : RdCefQueryResponse()
