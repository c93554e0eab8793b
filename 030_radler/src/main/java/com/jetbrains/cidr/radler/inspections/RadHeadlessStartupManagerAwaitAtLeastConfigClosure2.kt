/*
 * Maps a resolve configuration to its display name, as a (OCResolveConfiguration) -> CharSequence
 * function object.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration

internal object RadHeadlessStartupManagerAwaitAtLeastConfigClosure2 : (OCResolveConfiguration) -> CharSequence {
  override fun invoke(cfg: OCResolveConfiguration): CharSequence = cfg.displayName
}
