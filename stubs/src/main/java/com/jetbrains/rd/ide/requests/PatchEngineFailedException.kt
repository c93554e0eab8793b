// Stand-in for the rd patch engine's error of a request that cannot be applied.
package com.jetbrains.rd.ide.requests

class PatchEngineFailedException(message: String) : RuntimeException(message)
