/*
 * Writes an opening bracket when created and the matching closing bracket on close: square
 * brackets for arrays, braces for objects.
 */
package com.evrofen.game.bubble2;

import java.io.IOException;

class JsonScope {
    final JsonStreamWriter owner;
    final boolean isArray;
    boolean needsComma;

    JsonScope (JsonStreamWriter json, boolean array) throws IOException {
        this.owner = json;
        this.isArray = array;
        json.writer.write(array ? '[' : '{');
    }

    void close() throws IOException {
        owner.writer.write(isArray ? ']' : '}');
    }
}
