// Stand-in for the host platform's ServiceEventListener: tells the services view that a contributor's services changed.
package com.intellij.execution.services;

import com.intellij.util.messages.Topic;

public interface ServiceEventListener {
  Topic<ServiceEventListener> TOPIC = Topic.create("services topic", ServiceEventListener.class);

  void handle(ServiceEvent event);

  enum EventType { RESET, SERVICE_ADDED, SERVICE_REMOVED, SERVICE_CHANGED, SERVICE_STRUCTURE_CHANGED }

  final class ServiceEvent {
    public final EventType type;
    public final Object target;
    public final Class<?> contributorClass;

    private ServiceEvent(EventType type, Object target, Class<?> contributorClass) {
      this.type = type;
      this.target = target;
      this.contributorClass = contributorClass;
    }

    public static ServiceEvent createEvent(EventType type, Object target, Class<?> rootContributorClass) {
      return new ServiceEvent(type, target, rootContributorClass);
    }

    public static ServiceEvent createResetEvent(Class<?> rootContributorClass) {
      return new ServiceEvent(EventType.RESET, rootContributorClass, rootContributorClass);
    }

    @Override public String toString() { return type + ": " + target; }
  }
}
