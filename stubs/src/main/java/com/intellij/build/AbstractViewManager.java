// Stand-in for the host platform's AbstractViewManager: a Build tool window view that collects the events of builds.
package com.intellij.build;

import com.intellij.build.events.BuildEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractViewManager implements Disposable {
  protected final Project myProject;
  private final Map<Object, List<BuildEvent>> events = new LinkedHashMap<>();

  protected AbstractViewManager(Project project) { myProject = project; }

  public abstract String getViewName();

  /** Adds [event] to the build [buildId]; each event is also printed, as the view shows it. */
  public synchronized void onEvent(Object buildId, BuildEvent event) {
    events.computeIfAbsent(buildId, id -> new ArrayList<>()).add(event);
    System.out.println("[" + getViewName() + "] " + event.getMessage());
  }

  public synchronized List<BuildEvent> getEvents(Object buildId) { return new ArrayList<>(events.getOrDefault(buildId, List.of())); }

  @Override
  public void dispose() { events.clear(); }
}
