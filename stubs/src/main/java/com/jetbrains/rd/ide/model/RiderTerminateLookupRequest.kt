// Stand-in for the rd protocol model's RiderTerminateLookupRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RiderTerminateLookupRequest(val lookupId: Int) : RdRequest()
