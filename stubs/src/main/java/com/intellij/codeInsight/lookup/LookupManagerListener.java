// Stand-in for the host platform's LookupManagerListener: told on a project's bus when its active lookup changes.
package com.intellij.codeInsight.lookup;

import com.intellij.util.messages.Topic;

@FunctionalInterface
public interface LookupManagerListener {
  Topic<LookupManagerListener> TOPIC = Topic.create("lookup manager", LookupManagerListener.class);

  void activeLookupChanged(Lookup oldLookup, Lookup newLookup);
}
