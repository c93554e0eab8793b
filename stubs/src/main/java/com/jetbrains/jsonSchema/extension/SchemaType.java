// Stand-in for the host's JSON-schema support: SchemaType.
package com.jetbrains.jsonSchema.extension;

public enum SchemaType { schema, userSchema, embeddedSchema, remoteSchema }
