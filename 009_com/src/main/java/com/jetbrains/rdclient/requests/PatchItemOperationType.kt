package com.jetbrains.rdclient.requests

/**
 * How a patch item is applied: performed, rolled back or redone, either for real or softly (the
 * soft forms replay the item during a rebase), or merged into the state.
 */
sealed class PatchItemOperationType {
  object Perform : PatchItemOperationType()
  object Rollback : PatchItemOperationType()
  object Redo : PatchItemOperationType()
  object SoftPerform : PatchItemOperationType()
  object SoftRollback : PatchItemOperationType()
  object SoftRedo : PatchItemOperationType()
  object Merge : PatchItemOperationType()

  override fun toString(): String = javaClass.simpleName
}
