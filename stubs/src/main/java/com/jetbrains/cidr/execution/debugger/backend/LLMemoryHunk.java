// Stand-in for the debugger engine's LLMemoryHunk: bytes read from the debuggee's memory at an address.
package com.jetbrains.cidr.execution.debugger.backend;

import com.jetbrains.cidr.execution.debugger.memory.Address;

import java.util.ArrayList;
import java.util.List;

public class LLMemoryHunk {
  private final Address myAddress;
  private final List<Byte> myBytes;

  public LLMemoryHunk(Address address, byte[] bytes) {
    myAddress = address;
    myBytes = new ArrayList<>(bytes.length);
    for (byte b : bytes) myBytes.add(b);
  }

  public Address getAddress() { return myAddress; }

  public List<Byte> getBytes() { return myBytes; }
}
