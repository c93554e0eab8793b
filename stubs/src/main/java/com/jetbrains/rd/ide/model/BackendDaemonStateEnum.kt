// Stand-in for the rd protocol model's BackendDaemonStateEnum: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class BackendDaemonStateEnum { HIDDEN, UNSUPPORTED, DISABLED, SUSPENDED, INVALIDATED, IN_PROGRESS_LOCAL, IN_PROGRESS_GLOBAL, UP_TO_DATE }
