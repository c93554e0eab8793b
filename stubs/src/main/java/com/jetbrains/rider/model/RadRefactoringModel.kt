// Stand-in for the rd protocol model through which the C++ language backend asks the frontend to find and rename the
// text usages of files it renames.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.NoWireSerializer

/** A file or directory to rename: its path now and its new name. */
data class RadFileInfo(val oldFilePath: String, val newName: String)

/** A text occurrence: its file and offsets. */
data class RadTextUsageInfo(val filePath: String, val startOffset: Int, val endOffset: Int)

data class RadCollectUsagesArgs(val filesToRename: List<RadFileInfo>, val searchNonCodeUsages: Boolean)

data class RadRenameUsagesArgs(val filesToRename: List<RadFileInfo>, val nonCodeUsages: List<RadTextUsageInfo>)

class RadRefactoringModel {
  val collectUsages: RdCall<RadCollectUsagesArgs, List<RadTextUsageInfo>> = RdCall(NoWireSerializer(), NoWireSerializer())
  val renameUsages: RdCall<RadRenameUsagesArgs, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
  /** Turns the backend's "search in comments and string literals" rename option on or off. */
  val setRenameSearchInCommentsAndStringLiterals: RdCall<Boolean, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.radRefactoringModel: RadRefactoringModel get() = extModel(RadRefactoringModel::class.java) { RadRefactoringModel() }
