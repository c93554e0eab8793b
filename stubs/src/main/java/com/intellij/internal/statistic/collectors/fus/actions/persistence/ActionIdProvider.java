// Stand-in for the host platform's ActionIdProvider: an action that tells its own id for statistics.
package com.intellij.internal.statistic.collectors.fus.actions.persistence;

public interface ActionIdProvider {
  String getId();
}
