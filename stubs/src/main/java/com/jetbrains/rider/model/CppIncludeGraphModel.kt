// Stand-in for the rd protocol model of the backend's C++ include graph: the source files that include a header.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.NoWireSerializer

class CppIncludeGraphModel {
  /** Project-model ids of the files whose includes reach the header with the given id. */
  val collectHeaderRoots: RdCall<Int, List<String>> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.cppIncludeGraph: CppIncludeGraphModel get() = extModel(CppIncludeGraphModel::class.java) { CppIncludeGraphModel() }
