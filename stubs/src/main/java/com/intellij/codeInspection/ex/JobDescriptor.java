// Stand-in for the host platform's JobDescriptor: a named step of an offline inspection run with its progress.
package com.intellij.codeInspection.ex;

public class JobDescriptor {
  private final String myDisplayName;
  private int myTotalAmount;
  private int myDoneAmount;

  public JobDescriptor(String displayName) { myDisplayName = displayName; }

  public String getDisplayName() { return myDisplayName; }

  public int getTotalAmount() { return myTotalAmount; }

  public void setTotalAmount(int totalAmount) { myTotalAmount = totalAmount; }

  public int getDoneAmount() { return myDoneAmount; }

  public void setDoneAmount(int doneAmount) { myDoneAmount = doneAmount; }
}
