// Stand-in for the host platform's AbstractExternalSystemSettings: a build system's linked projects in a project.
package com.intellij.openapi.externalSystem.settings;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractExternalSystemSettings<SS extends AbstractExternalSystemSettings<SS, PS, L>, PS extends ExternalProjectSettings, L> {
  private final Project myProject;
  private final List<PS> myLinkedProjectsSettings = new ArrayList<>();

  private Topic<L> myChangesTopic;

  protected AbstractExternalSystemSettings(Project project) { myProject = project; }

  /** Settings whose changes are published on [topic] of the project's message bus. */
  protected AbstractExternalSystemSettings(Topic<L> topic, Project project) {
    this(project);
    myChangesTopic = topic;
  }

  public Topic<L> getChangesTopic() { return myChangesTopic; }

  public L getPublisher() { return myProject.getMessageBus().syncPublisher(myChangesTopic); }

  /** Subscribes [listener] to this build system's settings changes until [parentDisposable] is disposed. */
  public void subscribe(ExternalSystemSettingsListener<PS> listener, Disposable parentDisposable) { }

  protected void doSubscribe(L listener, Disposable parentDisposable) {
    myProject.getMessageBus().connect(parentDisposable).subscribe(myChangesTopic, listener);
  }

  protected void copyExtraSettingsFrom(SS settings) { }

  /** Called for each linked project whose settings are replaced, with its old and new settings. */
  protected void checkSettings(PS old, PS current) { }

  public void fillState(State<PS> state) { state.setLinkedExternalProjectsSettings(new java.util.LinkedHashSet<>(myLinkedProjectsSettings)); }

  public void loadState(State<PS> state) {
    myLinkedProjectsSettings.clear();
    if (state.getLinkedExternalProjectsSettings() != null) myLinkedProjectsSettings.addAll(state.getLinkedExternalProjectsSettings());
  }

  /** The kept part of the settings: the linked projects. */
  public interface State<S> {
    java.util.Set<S> getLinkedExternalProjectsSettings();

    void setLinkedExternalProjectsSettings(java.util.Set<S> settings);
  }

  public Project getProject() { return myProject; }

  public Collection<PS> getLinkedProjectsSettings() { return new ArrayList<>(myLinkedProjectsSettings); }

  /** Replaces the linked projects: settings of a kept path are checked against the old ones, and with a changes topic
   *  the projects linked and unlinked are published. */
  @SuppressWarnings("unchecked")
  public void setLinkedProjectsSettings(Collection<? extends PS> settings) {
    List<PS> old = new ArrayList<>(myLinkedProjectsSettings);
    myLinkedProjectsSettings.clear();
    // one entry a path, as the platform keeps them: a later one replaces an earlier one
    for (PS current : settings) {
      myLinkedProjectsSettings.removeIf(s -> java.util.Objects.equals(s.getExternalProjectPath(), current.getExternalProjectPath()));
      myLinkedProjectsSettings.add(current);
    }
    java.util.Set<String> unlinked = new java.util.LinkedHashSet<>();
    for (PS o : old) unlinked.add(o.getExternalProjectPath());
    List<PS> linked = new ArrayList<>();
    for (PS current : settings) {
      PS previous = null;
      for (PS o : old) if (java.util.Objects.equals(o.getExternalProjectPath(), current.getExternalProjectPath())) previous = o;
      if (previous != null) checkSettings(previous, current);
      else linked.add(current);
      unlinked.remove(current.getExternalProjectPath());
    }
    if (myChangesTopic == null) return;
    ExternalSystemSettingsListener<PS> publisher = (ExternalSystemSettingsListener<PS>)getPublisher();
    if (!unlinked.isEmpty()) publisher.onProjectsUnlinked(unlinked);
    if (!linked.isEmpty()) publisher.onProjectsLinked(linked);
  }

  @SuppressWarnings("unchecked")
  public void linkProject(PS settings) {
    myLinkedProjectsSettings.add(settings);
    if (myChangesTopic != null) ((ExternalSystemSettingsListener<PS>)getPublisher()).onProjectsLinked(List.of(settings));
  }

  public PS getLinkedProjectSettings(String linkedProjectPath) {
    for (PS s : myLinkedProjectsSettings) if (linkedProjectPath.equals(s.getExternalProjectPath())) return s;
    return null;
  }
}
