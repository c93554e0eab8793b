/*
 * Go To Symbol contributor backed by the protocol search.
 */
package com.jetbrains.rdclient.gotoType

import com.jetbrains.rd.ide.model.GotoKind
import com.jetbrains.rd.ide.model.GotoKindEnumKey

class ProtocolGotoSymbolContributor : ProtocolGotoContributorBase(GotoKindEnumKey(GotoKind.GotoSymbol))
