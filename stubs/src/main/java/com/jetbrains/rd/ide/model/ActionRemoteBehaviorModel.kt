// Stand-in for the rd protocol model's ActionRemoteBehaviorModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

enum class ActionRemoteBehaviorModel { FrontendOnly, FrontendThenBackend, BackendOnly, Duplicated, Disabled }
