/*
 * Copies bytes from an input stream to an output stream, a byte array or a random access file
 * through a 256 KiB buffer, optionally feeding every chunk into an MD5 digest. Each copy reads
 * until read returns zero or less, except the length-bounded variant, which also stops after a
 * given byte count. Digest variants either make their own MD5 digest and return its result, or
 * update a caller-supplied digest and leave finishing it to the caller. None of the methods close
 * either stream.
 */
package com.iw.nebula.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StreamHelper {
    /**
     * 256 * 1024 = 262144 bytes, the size of each method's main read buffer.
     */
    public static  final int DEFAULT_CAPACITY = 256*1024; 

	public static long  CopyStreams(InputStream input, OutputStream output) throws IOException {
		long length = 0;
		byte[] buffer =  new byte[DEFAULT_CAPACITY];
		
		int len = 0;
		// Flushing after every chunk passes data on at once; the return value is the total byte
		// count written.
		do {
			len =  input.read(buffer);
			if (len > 0) {
				output.write(buffer, 0, len);
				output.flush();
				length += len;
			}
		} while (len > 0);
		output.flush();
		return length;
	}
	
	/**
	 * Reuses CopyStreams to drain the whole input into a growing in-memory buffer.
	 */
	public static byte[] ToByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		CopyStreams(input, bos);
		return bos.toByteArray();
	}
	
	/**
	 * Returns the 16-byte MD5 of exactly the bytes written; an empty input yields the MD5 of zero
	 * bytes. Throws NoSuchAlgorithmException if MD5 is unavailable.
	 */
	public static  byte[] CopyStreamsWithMd5(InputStream input, OutputStream output) throws NoSuchAlgorithmException, IOException {
		byte[] buffer = new byte[DEFAULT_CAPACITY];
		int len = 0;
		
		MessageDigest digest = MessageDigest.getInstance("MD5");
		
		do {
			len =  input.read(buffer);
			if(0 < len) {
				output.write(buffer, 0, len);
				digest.update(buffer, 0, len);
			}
		} while (len > 0);
		
		output.flush();
		
		return digest.digest();
	}
	
	/**
	 * Writes from the file's current pointer onward, so any seek must happen before the call;
	 * nothing is flushed.
	 */
	public static void CopyStreamsWithSeek(InputStream input,
			RandomAccessFile randomAccessFile) throws IOException {
		int len = 0;
		byte[] buffer = new byte[DEFAULT_CAPACITY];
		do {
			len =  input.read(buffer);
			if(len > 0) {
				randomAccessFile.write(buffer, 0, len);
			}
		} while(len > 0);	
	}
	
	/**
	 * Copies at most length bytes and stops early if the input ends; the digest is updated but not
	 * finished. For length 300000, one full read of up to 262144 bytes leaves 37856 for the small
	 * buffer. A negative length makes the small-buffer allocation throw.
	 */
	public static void copystreamsWithLengthAndMd5(InputStream input, FileOutputStream output, int length, MessageDigest digest) throws IOException
	{
		byte[] buffer = new byte[DEFAULT_CAPACITY];
		int len = 0;
		int left = length;
		// This loop runs only while more than a full buffer remains, so no read here can pass
		// length.
		while (left > DEFAULT_CAPACITY){
			len = input.read(buffer);
			if(len <= 0)
			{   
				break;
			}
			output.write(buffer, 0, len);
			digest.update(buffer, 0, len);
			left -= len;
		}
		
		// the remainder is read into a buffer sized exactly to it, so no bytes past length are consumed
		byte[] smallbuffer = new byte[left];
		while(left > 0)
		{
			len = input.read(smallbuffer);
			if(len <= 0)
			{	
				break;
			}
			output.write(smallbuffer, 0, len);
			digest.update(smallbuffer, 0, len);
			left -= len;
		}
		
		output.flush();
		
	}
	
	/**
	 * Works like CopyStreamsWithMd5 with a caller-supplied digest, which can carry state across
	 * several calls; digest() is never called here.
	 */
	public static void CopyStreamsWithMd5_2(InputStream input, FileOutputStream output, MessageDigest digest) throws IOException {
		byte[] buffer = new byte[DEFAULT_CAPACITY];
		int len = 0;
		do {
			len =  input.read(buffer);
			if ( len> 0) {
				output.write(buffer, 0, len);
				digest.update(buffer, 0, len);
			}
		} while(len > 0);
		output.flush();
	}
}
