// Stand-in for the rd protocol model through which the backend says where the block of an indent guide starts.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.NoWireSerializer

data class RdTextRangeModel(val startOffset: Int, val endOffset: Int)

data class InvisibleBraceHint(val hintRange: RdTextRangeModel?)

class InvisibleBraceHintProviderModel {
  /** Asks for the hint of the indent guide highlighter with the given id. */
  val getInvisibleBraceHint: RdCall<Long, InvisibleBraceHint?> = RdCall(NoWireSerializer(), NoWireSerializer())
}
