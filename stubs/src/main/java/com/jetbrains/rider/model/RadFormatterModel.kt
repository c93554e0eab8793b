// Stand-in for the rd protocol model of the language backend's C/C++ formatter: format a document's range in place,
// or a text's range and get the text back.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdLanguage
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.NoWireSerializer

/** A range of an open document to format. */
data class RadDocumentRange(val editableEntityId: RdDocumentId, val textRange: RdTextRange, val radLanguage: RdLanguage)

/** A range of a text to format; [editableFile] is the text's file path where it has one. */
data class RadStringRange(val editableEntityId: String, val editableFile: String?, val textRange: RdTextRange, val radLanguage: RdLanguage)

class RadFormatterModel {
  val doFormatDocument: RdCall<RadDocumentRange, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
  val doFormatText: RdCall<RadStringRange, String> = RdCall(NoWireSerializer(), NoWireSerializer())
  /** The backend's formatting settings as a .clang-format file's text. */
  val exportClangFormat: RdCall<Unit, String> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.radFormatterModel: RadFormatterModel get() = extModel(RadFormatterModel::class.java) { RadFormatterModel() }

@JvmName("radFormatterModelOf")
fun getRadFormatterModel(solution: Solution): RadFormatterModel = solution.radFormatterModel
