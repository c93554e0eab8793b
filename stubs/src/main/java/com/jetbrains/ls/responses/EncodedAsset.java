package com.jetbrains.ls.responses;

// Stand-in for the host platform's EncodedAsset: only what this project calls.
public class EncodedAsset {
  public EncodedAsset(String asset) {}
}
