/*
 * A goto-class contributor that passes the GotoType kind key to the shared protocol base.
 */
package com.jetbrains.rdclient.gotoType

import com.jetbrains.rd.ide.model.GotoKind
import com.jetbrains.rd.ide.model.GotoKindEnumKey

class ProtocolGotoClassContributor : ProtocolGotoContributorBase(GotoKindEnumKey(GotoKind.GotoType))
