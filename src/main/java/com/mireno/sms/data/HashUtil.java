/*
 * Turns a string into a lowercase hexadecimal digest. md5Hex and sha1Hex only choose the algorithm
 * name that they pass to hexDigest.
 */
package com.mireno.sms.data;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil 
{
	public static String md5Hex(String  message) 
	{
		return hexDigest(message, "MD5");
	}

	public static String hexDigest(String message, String algorithm) 
	{
		String digest = null;
		try 
		{
			// getBytes() with no argument encodes the text in the platform's default charset.
			byte[] hash = MessageDigest.getInstance(algorithm).digest(message.getBytes());
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < hash.length; i++) 
			{
				// OR-ing with 0x100 always gives three hex digits, so substring(1,3) keeps exactly
				// two. For example, byte 0x0A becomes "10a" and then "0a".
				hex.append(Integer.toHexString((hash[i] & 0xFF) | 0x100).substring(1,3));
			}
			digest = hex.toString();
		}
		catch (NoSuchAlgorithmException nsae)
		{ /** NOOP */ }

		// Stays null when MessageDigest does not know the algorithm name.
		return digest;
	}
	
	public static String sha1Hex(String message)
	{
		return hexDigest(message, "SHA1");
	}
}
