// Stand-in for the rd protocol model's ActionCallStrategyKind: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class ActionCallStrategyKind { FrontendOnly, FrontendFirst, Backend, BackendWithFrontendUpdate, BackendWhenAvailableByHint }
