// Stand-in for the rd client's comparison of a speculated patch with the backend's patch.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatch

fun SpeculativelyEqualsResult.isEqualOrEquivalent(): Boolean = this != SpeculativelyEqualsResult.Different

/** Equal when both patches carry the same changes; with [allowEquivalent], also when neither changes anything. */
fun speculativelyEquals(speculated: RdPatch?, backend: RdPatch?, allowEquivalent: Boolean): SpeculativelyEqualsResult = when {
  speculated == backend -> SpeculativelyEqualsResult.Equal
  speculated?.changes == backend?.changes -> SpeculativelyEqualsResult.Equal
  allowEquivalent && speculated?.changes.isNullOrEmpty() && backend?.changes.isNullOrEmpty() -> SpeculativelyEqualsResult.Equivalent
  else -> SpeculativelyEqualsResult.Different
}
