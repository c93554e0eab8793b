// Stand-in for the rd model's choice of what to do when a port to forward is taken.
package com.jetbrains.codeWithMe.model

enum class PortStrategy { REASSIGN_WHEN_BUSY, ERROR_WHEN_BUSY }
