// Stand-in for the rd protocol model's RdRefreshRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

class RdRefreshRequest : RdRequest()
