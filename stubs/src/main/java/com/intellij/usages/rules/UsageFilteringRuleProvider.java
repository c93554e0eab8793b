// Stand-in for the host platform's UsageFilteringRuleProvider: its topic tells usage views to re-apply their filters.
package com.intellij.usages.rules;

import com.intellij.util.messages.Topic;

public interface UsageFilteringRuleProvider {
  Topic<Runnable> RULES_CHANGED = Topic.create("usage view rules changed", Runnable.class);
}
