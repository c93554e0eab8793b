// Stand-in for the host platform's CommenterDataHolder: state a self-managing commenter keeps during one action.
package com.intellij.codeInsight.generation;

import com.intellij.openapi.util.UserDataHolderBase;

public class CommenterDataHolder extends UserDataHolderBase { }
