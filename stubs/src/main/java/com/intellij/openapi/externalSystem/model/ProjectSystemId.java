// Stand-in for the host platform's ProjectSystemId: the id of an external build system.
package com.intellij.openapi.externalSystem.model;

public final class ProjectSystemId {
  private final String myId;
  private final String myReadableName;

  public ProjectSystemId(String id) { this(id, id); }

  public ProjectSystemId(String id, String readableName) {
    myId = id;
    myReadableName = readableName;
  }

  public String getId() { return myId; }

  public String getReadableName() { return myReadableName; }

  @Override public boolean equals(Object o) { return o instanceof ProjectSystemId p && p.myId.equals(myId); }

  @Override public int hashCode() { return myId.hashCode(); }

  @Override public String toString() { return myId; }
}
