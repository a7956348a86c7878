/*
 * Checks the save-file layers and the JSON writer without starting the app. The first test saves
 * text and reads it back. It then writes four kinds of broken content and reads a missing file,
 * and each must load as null. sealed runs the cipher and Base64 steps on bytes of the test's
 * choosing, so a fault can sit in one layer only. The second test pins the exact output of
 * JsonStreamWriter.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveDataTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Wraps raw bytes as a save is stored: encrypt, then encodeBytes, then Base64.
	 */
	static String sealed(byte[] plain) throws Exception {
		return Base64Coder.encodeString(Cipher.encodeBytes(Cipher.encrypt("SAVE_KEY_0000000", plain)));
	}

	@Test(timeout = 10000)
	public void saveFileRoundTripsAnyTextAndReadsACorruptFileAsNothing() throws Exception {
		// A proxy whose methods all return null stands in for Gdx.app, for code that calls it
		// outside a running app.
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Application.class}, (p, m, a) -> null);
		FileHandle file = new FileHandle(dir.newFile());
		String text = "{\"name\":\"能量 Ünïcode ✓\",\"levels\":{\"1\":{\"star\":3}}}";
		SaveFile.save(file, text);
		// The stored file holds only Base64 characters, even for non-ASCII text.
		assertTrue(file.readString().matches("[A-Za-z0-9+/=]+"));
		assertEquals(text, SaveFile.load(file));
		// A file written from SaveFile.encrypt alone loads the same way as one written by save.
		file.writeString(SaveFile.encrypt(text), false);
		assertEquals(text, SaveFile.load(file));
		byte[] all = new byte[256];
		for (int i = 0; i < 256; i++) all[i] = (byte) i;
		// All 256 byte values survive encodeBytes followed by decodeBytes.
		assertArrayEquals(all, Cipher.decodeBytes(Cipher.encodeBytes(all)));

		String saved = SaveFile.encrypt(text);
		byte[] deflated = Compression.deflate(text.getBytes("utf-8"));
		// The corrupt cases are a save cut in half, text that is not a save, a correctly sealed
		// body that was never deflated, and a deflated body cut in half.
		for (String corrupt : new String[] {saved.substring(0, saved.length() / 2), "not a save",
				sealed("{\"not\":\"deflated\"}".getBytes("utf-8")), sealed(Arrays.copyOf(deflated, deflated.length / 2))}) {
			file.writeString(corrupt, false);
			assertNull(corrupt, SaveFile.load(file));
		}
		assertNull(SaveFile.load(new FileHandle(dir.getRoot()).child("missing")));
	}

	@Test
	public void jsonWriter2WritesStringValuesAsRawJsonAndQuotesPutValues() throws Exception {
		StringWriter out = new StringWriter();
		JsonStreamWriter w = new JsonStreamWriter(out);
		w.beginObject().put("text", "a \"b\"").put("n", 3).put("none", null);
		w.key("data").value("[{\"id\":1},{\"id\":2}]");
		w.beginObject("o").endObject();
		w.key("list").beginArray().value("{}").value(7).beginObject().put("k", true).endObject();
		w.close();
		assertEquals("{\"text\":\"a \\\"b\\\"\",\"n\":3,\"none\":null,\"data\":[{\"id\":1},{\"id\":2}],\"o\":{},\"list\":[{},7,{\"k\":true}]}", out.toString());
	}
}
