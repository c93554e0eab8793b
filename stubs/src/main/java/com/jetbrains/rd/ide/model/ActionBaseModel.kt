// Stand-in for the rd protocol model's ActionBaseModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

abstract class ActionBaseModel : ActionModelWithId() {
  abstract val keymapShortcutsList: List<KeymapShortcutsModel>
  abstract val isDumbAware: Boolean
  abstract val accessRequirements: List<String>
  abstract val remoteBehaviour: ActionRemoteBehaviorModel
  abstract val callStrategy: ActionCallStrategyKind
  open val text: String? get() = null
  open val description: String? get() = null
}
