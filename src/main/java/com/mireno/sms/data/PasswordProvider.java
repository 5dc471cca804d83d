package com.mireno.sms.data;

/**Gives the password of the bundled data archive
 */
public class PasswordProvider 
{
	public static String getPassword(String key)
	{
		// The archive password depends on the key alone.
		return HashUtil.md5Hex(key);
	}
}
