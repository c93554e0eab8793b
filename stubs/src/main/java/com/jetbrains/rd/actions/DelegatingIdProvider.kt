// Stand-in for the rd client's marker of an action provider whose actions delegate to backend ids.
package com.jetbrains.rd.actions

interface DelegatingIdProvider
