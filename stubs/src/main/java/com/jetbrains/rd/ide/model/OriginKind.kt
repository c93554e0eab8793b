// Stand-in for the rd protocol model's OriginKind: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class OriginKind { Frontend, Backend }
