/*
 * Writes JSON text straight to the wrapped Writer, keeping open objects and arrays on a stack
 * whose top is current. Inside an object each value must follow key, which writes the quoted name
 * and a colon and sets named; separate uses up that flag or, inside an array, places the commas.
 * Calls must nest like the output, and end refuses to close a scope while a key still waits for
 * its value.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import java.io.IOException;
import java.io.Writer;

/**
 * Streaming JSON writer. put quotes strings and other objects; a String given to value
 * is already JSON text and is written as it is.
 */
public class JsonStreamWriter {
    final Writer writer;
    private final Array<JsonScope> stack = new Array<JsonScope>();
    private JsonScope current;
    private boolean named;

    public JsonStreamWriter(Writer writer) {
        this.writer = writer;
    }

    /**
     * Top-level values pass without checks. In an array the first value only sets needsComma and
     * each later one writes a comma first; in an object a value with no key before it throws.
     */
    private void separate() throws IOException {
        if (current == null) return;
        if (current.isArray) {
            if (current.needsComma) writer.write(',');
            else current.needsComma = true;
        } else if (!named) {
            throw new IllegalStateException("Name must be set.");
        }
        named = false;
    }

    public JsonStreamWriter key(String name) throws IOException {
        if (current == null || current.isArray) throw new IllegalStateException("Current item must be an object.");
        if (current.needsComma) writer.write(',');
        else current.needsComma = true;
        writer.write(OutputType.json.quoteName(name));
        writer.write(':');
        named = true;
        return this;
    }

    public JsonStreamWriter beginObject() throws IOException {
        separate();
        stack.add(current = new JsonScope(this, false));
        return this;
    }

    public JsonStreamWriter beginObject(String name) throws IOException {
        return key(name).beginObject();
    }

    public JsonStreamWriter beginArray() throws IOException {
        separate();
        stack.add(current = new JsonScope(this, true));
        return this;
    }

    private JsonStreamWriter end() throws IOException {
        if (named) throw new IllegalStateException("Expected a value.");
        stack.pop().close();
        current = stack.size == 0 ? null : stack.peek();
        return this;
    }

    public JsonStreamWriter endObject() throws IOException {
        return end();
    }

    public JsonStreamWriter endArray() throws IOException {
        return end();
    }

    public JsonStreamWriter value(Object value) throws IOException {
        separate();
        // A String is copied as raw JSON text, so value("abc") writes abc with no quotes; any
        // other object goes through quoteValue.
        writer.write(value instanceof String ? (String)value : OutputType.json.quoteValue(value));
        return this;
    }

    public JsonStreamWriter put(String name, Object value) throws IOException {
        // key sets named and separate clears it again, so the value is always quoted, even when it
        // is a String.
        key(name);
        separate();
        writer.write(OutputType.json.quoteValue(value));
        return this;
    }

    public void close() throws IOException {
        while (stack.size > 0) end();
        writer.close();
    }
}
