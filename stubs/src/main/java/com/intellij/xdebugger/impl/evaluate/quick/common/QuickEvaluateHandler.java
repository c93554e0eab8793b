// Stand-in for the host platform's QuickEvaluateHandler: shows value hints under the mouse in a debug session.
package com.intellij.xdebugger.impl.evaluate.quick.common;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import kotlinx.coroutines.Job;
import org.jetbrains.concurrency.Promise;

import java.awt.Point;

public abstract class QuickEvaluateHandler {
  public static final ExtensionPointName<QuickEvaluateHandler> EP_NAME = ExtensionPointName.create("com.intellij.xdebugger.quickEvaluateHandler");

  public abstract boolean isEnabled(Project project);

  public abstract AbstractValueHint createValueHint(Project project, Editor editor, Point point, ValueHintType type);

  public CancellableHint createValueHintAsync(Project project, Editor editor, Point point, ValueHintType type) {
    return new CancellableHint(org.jetbrains.concurrency.Promises.resolvedPromise(createValueHint(project, editor, point, type)), null);
  }

  public abstract boolean canShowHint(Project project);

  public abstract int getValueLookupDelay(Project project);

  /** A hint that comes later, and the work that makes it, which closing the hint cancels. */
  public static final class CancellableHint {
    private final Promise<? extends AbstractValueHint> myHintPromise;
    private final Job myTask;

    public CancellableHint(Promise<? extends AbstractValueHint> hintPromise, Job task) {
      myHintPromise = hintPromise;
      myTask = task;
    }

    public Promise<? extends AbstractValueHint> getHintPromise() { return myHintPromise; }

    public void tryCancel() { if (myTask != null) myTask.cancel(null); }
  }
}
