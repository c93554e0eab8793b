// Stand-in for the rd protocol model's RdSaveAllRequest: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

class RdSaveAllRequest : RdRequest()
