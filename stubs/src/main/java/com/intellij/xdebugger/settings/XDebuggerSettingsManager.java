// Stand-in for the host platform's debugger settings: only the data view's value lookup delay.
package com.intellij.xdebugger.settings;

public final class XDebuggerSettingsManager {
  private static final XDebuggerSettingsManager INSTANCE = new XDebuggerSettingsManager();
  private final DataViewSettings myDataViewSettings = new DataViewSettings();

  public static XDebuggerSettingsManager getInstance() { return INSTANCE; }

  public DataViewSettings getDataViewSettings() { return myDataViewSettings; }

  /** How values are shown. */
  public static final class DataViewSettings {
    private int myValueLookupDelay = 700;

    public int getValueLookupDelay() { return myValueLookupDelay; }

    public void setValueLookupDelay(int value) { myValueLookupDelay = value; }
  }
}
