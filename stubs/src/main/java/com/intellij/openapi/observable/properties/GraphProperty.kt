// Stand-in for the host platform's GraphProperty: an observable value made by a PropertyGraph.
package com.intellij.openapi.observable.properties

interface GraphProperty<T> : ObservableMutableProperty<T>
