// Stand-in for the host platform's AnActionEvent: the context in which an action is updated or performed.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private final DataContext dataContext;
  private final String place;
  private final Presentation presentation;

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place) {
    this.dataContext = dataContext;
    this.presentation = presentation;
    this.place = place;
  }

  /** An event of [uiKind] caused by [inputEvent]. */
  public static AnActionEvent createEvent(DataContext dataContext, Presentation presentation, String place, ActionUiKind uiKind,
                                          java.awt.event.InputEvent inputEvent) {
    AnActionEvent event = new AnActionEvent(dataContext, presentation == null ? new Presentation() : presentation, place);
    event.inputEvent = inputEvent;
    event.uiKind = uiKind;
    return event;
  }

  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
    return new AnActionEvent(dataContext, presentation == null ? new Presentation() : presentation, place);
  }

  public static AnActionEvent createFromAnAction(AnAction action, java.awt.event.InputEvent event, String place, DataContext dataContext) {
    return new AnActionEvent(dataContext, action.getTemplatePresentation().clone(), place);
  }

  public Project getProject() { return getData(CommonDataKeys.PROJECT); }

  public <T> T getData(DataKey<T> key) { return dataContext.getData(key); }

  public <T> T getRequiredData(DataKey<T> key) {
    T data = getData(key);
    if (data == null) throw new IllegalStateException("no " + key + " in the data context");
    return data;
  }

  public DataContext getDataContext() { return dataContext; }

  public Presentation getPresentation() { return presentation; }

  public String getPlace() { return place; }

  public boolean isFromContextMenu() { return false; }

  public boolean isFromActionToolbar() { return false; }

  private java.awt.event.InputEvent inputEvent;
  private ActionUiKind uiKind = ActionUiKind.NONE;

  public java.awt.event.InputEvent getInputEvent() { return inputEvent; }

  private UpdateSession updateSession = UpdateSession.EMPTY;

  public UpdateSession getUpdateSession() { return updateSession; }

  public void setUpdateSession(UpdateSession updateSession) { this.updateSession = updateSession; }

  public ActionUiKind getUiKind() { return uiKind; }

  public ActionManager getActionManager() { return ActionManager.getInstance(); }
}
