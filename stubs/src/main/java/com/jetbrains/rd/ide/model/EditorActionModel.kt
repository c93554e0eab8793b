// Stand-in for the rd protocol model's EditorActionModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class EditorActionModel(
  override val actionId: String,
  override val keymapShortcutsList: List<KeymapShortcutsModel>,
  override val isDumbAware: Boolean,
  override val accessRequirements: List<String>,
  override val remoteBehaviour: ActionRemoteBehaviorModel,
  override val callStrategy: ActionCallStrategyKind,
  override val debugInfo: String,
) : ActionBaseModel()
