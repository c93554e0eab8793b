// Stand-in for the host platform's LookupImplVetoPolicy: keeps a lookup open that this side must not close.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.openapi.util.Key;

public final class LookupImplVetoPolicy {
  static final Key<Boolean> VETO_HIDING = Key.create("LookupImplVetoPolicy.vetoHiding");
  static final Key<Boolean> VETO_HIDING_ON_CHANGE = Key.create("LookupImplVetoPolicy.vetoHidingOnChange");

  private LookupImplVetoPolicy() { }

  public static void forceVetoHiding(LookupImpl lookup) { lookup.putUserData(VETO_HIDING, true); }

  public static void forceVetoHidingOnChange(LookupImpl lookup) { lookup.putUserData(VETO_HIDING_ON_CHANGE, true); }
}
