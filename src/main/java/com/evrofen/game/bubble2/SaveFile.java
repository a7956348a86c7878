/*
 * SaveFile turns a string into file text and back. The string goes through UTF-8, deflate,
 * Cipher.encrypt with a fixed key, Cipher.encodeBytes and Base64, and load undoes these in reverse
 * order. load and encrypt return null on any failure, while save rethrows.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;

 public class SaveFile {
	 
	 public static final String TAG = SaveFile.class.getName();

	 public static String load(FileHandle handle) {

		 // Stays null when the file is absent or any decoding step fails.
		 String data = null;
		 
		 try {

			 if (handle.exists()) {
				 String encrypted = handle.readString("utf-8");

				 byte[] encryptedBytes = Cipher.decodeBytes(Base64Coder.decodeString(encrypted));

				 byte[] rawBytes = Cipher.decrypt("SAVE_KEY_0000000", encryptedBytes);

				 byte[] inflated = Compression.inflate(rawBytes);

				 data = new String(inflated, "utf-8");
			 }

		 } catch(Exception e) {
			 Gdx.app.debug(TAG, "load error:" + e.getMessage());
			 e.printStackTrace();
		 }
		 
		 
		 
		 return data;
	 }

	 /**
	  * Produces the same text save would write but returns it instead of writing a file.
	  */
	 public static String encrypt(String data) {

		 String encrypted = null;

		 try {
			 byte[] rawBytes = data.getBytes("utf-8");

			 byte[] deflated = Compression.deflate(rawBytes);

			 byte[] encryptedBytes = Cipher.encrypt("SAVE_KEY_0000000", deflated);

			 encrypted = Base64Coder.encodeString(Cipher.encodeBytes(encryptedBytes));

		 } catch (Exception e) {
			 Gdx.app.debug(TAG, "encrypt error:" + e.getMessage());
			 e.printStackTrace();
		 }

		 return encrypted;

	 }

	 public static void save(FileHandle handle, String data) {

		 try {
			 byte[] rawBytes = data.getBytes("utf-8");

			 byte[] deflated = Compression.deflate(rawBytes);

			 byte[] encryptedBytes = Cipher.encrypt("SAVE_KEY_0000000", deflated);

			 String encoded = Base64Coder.encodeString(Cipher.encodeBytes(encryptedBytes));

			 // false overwrites the file rather than appending to it.
			 handle.writeString(encoded, false, "utf-8");
		 } catch (Exception e) {
			 Gdx.app.debug(TAG, "save error:" + e.getMessage());
			 e.printStackTrace();
			 // The caller must not take the file for saved.
			 throw new GdxRuntimeException("save error", e);
		 }
	 }

 }
