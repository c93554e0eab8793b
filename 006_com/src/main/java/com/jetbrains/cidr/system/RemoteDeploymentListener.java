/*
 * Message-bus topic whose subscribers are notified, without arguments, when deployment
 * configuration changes.
 */
package com.jetbrains.cidr.system;

import com.intellij.util.messages.Topic;

public interface RemoteDeploymentListener {
  Topic<RemoteDeploymentListener> TOPIC = new Topic<>(RemoteDeploymentListener.class.getSimpleName(), RemoteDeploymentListener.class);

  void configurationChanged();
}
