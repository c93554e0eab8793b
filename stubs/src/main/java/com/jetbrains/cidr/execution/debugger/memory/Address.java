// Stand-in for the debugger engine's Address: a memory address of the debuggee.
package com.jetbrains.cidr.execution.debugger.memory;

public record Address(long unsignedLongValue) implements Comparable<Address> {
  public static Address fromUnsignedLong(long value) { return new Address(value); }

  public long getUnsignedLongValue() { return unsignedLongValue; }

  public Address plus(long offset) { return new Address(unsignedLongValue + offset); }

  @Override public int compareTo(Address o) { return Long.compareUnsigned(unsignedLongValue, o.unsignedLongValue); }

  @Override public String toString() { return "0x" + Long.toHexString(unsignedLongValue); }
}
