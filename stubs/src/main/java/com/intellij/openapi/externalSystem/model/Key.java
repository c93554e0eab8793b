// Stand-in for the host platform's external-system Key: the type of data a project-structure node holds.
package com.intellij.openapi.externalSystem.model;

public final class Key<T> implements Comparable<Key<?>> {
  private final String myDataType;
  private final int myProcessingWeight;

  public Key(String dataType, int processingWeight) {
    myDataType = dataType;
    myProcessingWeight = processingWeight;
  }

  public static <T> Key<T> create(Class<T> dataClass, int processingWeight) { return new Key<>(dataClass.getName(), processingWeight); }

  public String getDataType() { return myDataType; }

  public int getProcessingWeight() { return myProcessingWeight; }

  @Override public int compareTo(Key<?> o) { return Integer.compare(myProcessingWeight, o.myProcessingWeight); }

  @Override public boolean equals(Object o) { return o instanceof Key<?> k && k.myDataType.equals(myDataType); }

  @Override public int hashCode() { return myDataType.hashCode(); }

  @Override public String toString() { return myDataType; }
}
