package com.jetbrains.rider.daemon.highlighters.foldings

import com.jetbrains.rdclient.daemon.highlighters.foldings.FoldingInfo

/** A documentation comment's folding: inline documentation rendering shows it, as a custom fold region of its own. */
internal fun isInlineDoc(foldingInfo: FoldingInfo): Boolean = foldingInfo.isDocComment
