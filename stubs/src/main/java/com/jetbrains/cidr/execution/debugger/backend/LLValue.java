// Stand-in for the debugger engine's LLValue: a variable of a stopped frame, by name and type.
package com.jetbrains.cidr.execution.debugger.backend;

public class LLValue {
  private final String myName;
  private final String myType;
  private volatile boolean myValid = true;

  public LLValue(String name, String type) {
    myName = name;
    myType = type;
  }

  public String getName() { return myName; }

  public String getType() { return myType; }

  public boolean isValid() { return myValid; }

  public void setValid(boolean valid) { myValid = valid; }

  @Override public String toString() { return myName; }
}
