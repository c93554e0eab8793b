package com.jetbrains.rdclient.engine.handlers

private val currentContext = ThreadLocal<FrontendRdPatchHandlerContext?>()

/** The context of the patch whose items are being handled on this thread, if any. */
val currentHandlerContext: FrontendRdPatchHandlerContext? get() = currentContext.get()

/** Runs [block] with [ctx] as the [currentHandlerContext], restoring the previous one afterwards. */
inline fun <T> withHandlerContext(ctx: FrontendRdPatchHandlerContext, block: () -> T): T {
  val previous = enterHandlerContext(ctx)
  try {
    return block()
  }
  finally {
    exitHandlerContext(previous)
  }
}

@PublishedApi internal fun enterHandlerContext(ctx: FrontendRdPatchHandlerContext): FrontendRdPatchHandlerContext? =
  currentContext.get().also { currentContext.set(ctx) }

@PublishedApi internal fun exitHandlerContext(previous: FrontendRdPatchHandlerContext?) = currentContext.set(previous)
