// Stand-in for the language backend's rd model of unit tests: find tests, and a counter bumped when they change.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rdserver.core.NoWireSerializer

class RadUnitTestsModel {
  val findTests: RdCall<RadFindTestParams, List<RadTestElementModel>> = RdCall(NoWireSerializer(), NoWireSerializer())
  val modificationCount: OptProperty<Long> = OptProperty()
}

val Solution.radUnitTestsModel: RadUnitTestsModel get() = extModel(RadUnitTestsModel::class.java) { RadUnitTestsModel() }
