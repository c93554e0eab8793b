// Stand-in for the host platform's UsageGroupBase: a usage group ordered by a number before its text.
package com.intellij.usages.impl.rules;

import com.intellij.usages.UsageGroup;

public abstract class UsageGroupBase implements UsageGroup {
  private final int myOrder;

  protected UsageGroupBase(int order) { myOrder = order; }

  @Override public int compareTo(UsageGroup o) {
    if (o instanceof UsageGroupBase other && other.myOrder != myOrder) return Integer.compare(myOrder, other.myOrder);
    return getPresentableGroupText().compareTo(o.getPresentableGroupText());
  }
}
