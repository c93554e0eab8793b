// Stand-in for the rd protocol model of a browser query answered with a response.
package com.jetbrains.rd.ide.model

data class RdCefQuerySuccess(val response: String) : RdCefQueryResponse()
