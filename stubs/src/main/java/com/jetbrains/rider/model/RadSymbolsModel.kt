// Stand-in for the language backend's rd model of symbols: find the symbols of a name, each as a file path and offset.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.NoWireSerializer

/** A symbol the backend found: the file it stands in and its offset there. */
data class RadSymbol(val filePath: String, val offset: Int)

class RadSymbolsModel {
  val findSymbolsByName: RdCall<String, List<RadSymbol>> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.radSymbolsModel: RadSymbolsModel get() = extModel(RadSymbolsModel::class.java) { RadSymbolsModel() }

@JvmName("radSymbolsModelOf")
fun getRadSymbolsModel(solution: Solution): RadSymbolsModel = solution.radSymbolsModel
