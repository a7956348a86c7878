/*
 * Compression wraps java.util.zip to deflate and inflate whole byte arrays in memory, using
 * 4096-byte chunks.
 */
package com.evrofen.game.bubble2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

 public abstract class Compression {
	 public static byte[] deflate(byte[] data) {
		// the input is returned unchanged if compression fails
		byte[] output = data;
		// Each call makes its own Deflater and frees its native memory with end, so calls share no
		// state.
		Deflater deflater = new Deflater();
		 deflater.reset();
		 deflater.setInput(data);
		 deflater.finish();
		 ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
		 try {
			 byte[] buffer = new byte[4096];
			 // finish was called already, so the loop drains output until the whole zlib stream is
			 // written.
			 while (!deflater.finished()) {
				 int byteCount = deflater.deflate(buffer);
				 outputStream.write(buffer, 0, byteCount);
			 }
			 output = outputStream.toByteArray();
		 } catch (Exception e) {
			 e.printStackTrace();
		 } finally {
			 try {
				 outputStream.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }
		 deflater.end();
		 return output;
	 }
	 
	 public static byte[] inflate(byte[] data) {
		 // null is returned if decompression fails (a corrupt or cut-off file), so SaveFile.load fails
		 byte[] output = null;
		 Inflater inflater = new Inflater();
		 inflater.reset();
		 inflater.setInput(data);
		 
		 ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
		 
		 try {
			 byte[] buffer = new byte[4096];
			 while (!inflater.finished()) {
				 int byteCount = inflater.inflate(buffer);
				 // A zero-length result while more input or a dictionary is needed means truncated
				 // data; without this throw the loop would never end.
				 if (byteCount == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					 throw new java.util.zip.DataFormatException("incomplete data");
				 }
				 outputStream.write(buffer, 0, byteCount);
			 }
			 output = outputStream.toByteArray();
		 } catch (Exception e) {
			 e.printStackTrace();
		 } finally {
			 try {
				 outputStream.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }
		 // Releases the inflater's native memory on both the success and failure paths.
		 inflater.end();
		 return output;
	 }
 }
