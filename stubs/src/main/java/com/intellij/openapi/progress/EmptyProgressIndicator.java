// Stand-in for the host platform's EmptyProgressIndicator: a progress that only keeps its cancelled flag and text.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
  private volatile boolean myCanceled;
  private volatile String myText;

  @Override public boolean isCanceled() { return myCanceled; }

  @Override public void cancel() { myCanceled = true; }

  @Override public void setText(String text) { myText = text; }

  @Override public String getText() { return myText; }
}
