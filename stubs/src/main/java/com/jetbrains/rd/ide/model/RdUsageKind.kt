// Stand-in for the rd protocol model's RdUsageKind: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class RdUsageKind { ReadUsage, WriteUsage, Target, Other }
