// Stand-in for the rd protocol model's OperationState: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class OperationState { Started, Stopped }
