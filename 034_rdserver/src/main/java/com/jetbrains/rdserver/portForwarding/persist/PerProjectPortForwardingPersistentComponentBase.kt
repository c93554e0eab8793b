package com.jetbrains.rdserver.portForwarding.persist

/** Base of the per-project components that keep forwarded ports; ports are kept unless persisting is switched off. */
abstract class PerProjectPortForwardingPersistentComponentBase {
  companion object {
    @Volatile @JvmStatic var persistingEnabled: Boolean = true

    @JvmStatic fun shouldPersist(): Boolean = persistingEnabled

    @JvmStatic fun shouldSkip(): Boolean = !persistingEnabled
  }
}
