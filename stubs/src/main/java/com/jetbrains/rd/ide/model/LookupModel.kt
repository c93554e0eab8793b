// Stand-in for the rd protocol model of an editor's lookups: the custom lookup the backend has open there, if any.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rdserver.core.NoWireSerializer
import java.util.Collections
import java.util.WeakHashMap

class LookupModel {
  val customLookup: RdProperty<CustomLookupModel?> = RdProperty(null, NoWireSerializer())
}

private val lookupModels = Collections.synchronizedMap(WeakHashMap<TextControlModel, LookupModel>())

/** The lookup model of this editor model, made the first time it is asked for. */
fun TextControlModel.getLookupModel(): LookupModel = lookupModels.getOrPut(this) { LookupModel() }
