package com.evrofen.game.bubble2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import java.io.IOException;
import java.io.Writer;

/**
 * Streaming JSON writer. put quotes strings and other objects; a String given to value
 * is already JSON text and is written as it is.
 */
public class JsonWriter2 {
    final Writer writer;
    private final Array<JsonScope> stack = new Array<JsonScope>();
    private JsonScope current;
    private boolean named;

    public JsonWriter2(Writer writer) {
        this.writer = writer;
    }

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

    public JsonWriter2 key(String name) throws IOException {
        if (current == null || current.isArray) throw new IllegalStateException("Current item must be an object.");
        if (current.needsComma) writer.write(',');
        else current.needsComma = true;
        writer.write(OutputType.json.quoteName(name));
        writer.write(':');
        named = true;
        return this;
    }

    public JsonWriter2 beginObject() throws IOException {
        separate();
        stack.add(current = new JsonScope(this, false));
        return this;
    }

    public JsonWriter2 beginObject(String name) throws IOException {
        return key(name).beginObject();
    }

    public JsonWriter2 beginArray() throws IOException {
        separate();
        stack.add(current = new JsonScope(this, true));
        return this;
    }

    private JsonWriter2 end() throws IOException {
        if (named) throw new IllegalStateException("Expected a value.");
        stack.pop().close();
        current = stack.size == 0 ? null : stack.peek();
        return this;
    }

    public JsonWriter2 endObject() throws IOException {
        return end();
    }

    public JsonWriter2 endArray() throws IOException {
        return end();
    }

    public JsonWriter2 value(Object value) throws IOException {
        separate();
        writer.write(value instanceof String ? (String)value : OutputType.json.quoteValue(value));
        return this;
    }

    public JsonWriter2 put(String name, Object value) throws IOException {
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
