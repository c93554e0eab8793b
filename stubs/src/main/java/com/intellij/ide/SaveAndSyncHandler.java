// Stand-in for the host platform's SaveAndSyncHandler: saves documents and settings and refreshes files on request,
// telling its listeners first.
package com.intellij.ide;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;

public class SaveAndSyncHandler {
  private static final SaveAndSyncHandler INSTANCE = new SaveAndSyncHandler();

  public static SaveAndSyncHandler getInstance() { return INSTANCE; }

  /** What a save is asked to do. */
  public static class SaveTask {
    private final boolean forceSavingAllSettings;

    public SaveTask(boolean forceSavingAllSettings) { this.forceSavingAllSettings = forceSavingAllSettings; }

    public boolean getForceSavingAllSettings() { return forceSavingAllSettings; }
  }

  private static SaveAndSyncHandlerListener publisher() {
    return ApplicationManager.getApplication().getMessageBus().syncPublisher(SaveAndSyncHandlerListener.TOPIC);
  }

  public void scheduleSave(SaveTask task, boolean forceExecuteImmediately) {
    publisher().beforeSave(task, forceExecuteImmediately);
    FileDocumentManager.getInstance().saveAllDocuments();
  }

  public void refreshOpenFiles() { publisher().beforeRefresh(); }
}
