// Stand-in for the rd patch engine's error of a request that is to be sent again later.
package com.jetbrains.rd.ide.requests

class PatchEngineRetryException(message: String) : RuntimeException(message)
