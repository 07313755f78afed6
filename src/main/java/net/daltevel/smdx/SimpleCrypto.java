/*
 * Shifts each GBK byte of a text by a password-derived amount, staying inside the byte range
 * allowed at that position, so the result still decodes as GBK text; decrypt subtracts the same
 * amount. A small state machine walks the bytes. At a character start, a byte up to 127 is a
 * one-byte character in 0..127, and a byte of 129 or more is a lead byte in 129..254; the byte
 * after a lead byte is a trail byte in 64..254. Because a shift never moves a byte out of its
 * range, decrypt, which reads the cipher bytes, picks the same ranges that encrypt read from the
 * plain bytes.
 */
package net.daltevel.smdx;

import java.io.UnsupportedEncodingException;

public class SimpleCrypto {
	private static String getDefaultPasswd()
	{
		return "12345";
	}
	
	public static String encrypt(String passwd , String oldSent) throws UnsupportedEncodingException{

		// An empty password returns the input unchanged.
		if (passwd.length() <= 0)
			return oldSent;
		byte[] bs = oldSent.getBytes("GBK");
		final int MODE_LEFT = 0;
		final int MODE_MID = 1;
		final int MODE_RIGHT = 2;
		int curmode = MODE_LEFT;
		int min = 0;
		int max = 0;
		for (int i = 0; i < bs.length; i++)
		{
			int curb = bs[i] & 0xff;
			switch (curmode)
			{
				case MODE_LEFT:
					if (curb <= 127)
					{
						min = 0;
						max = 127;
						curmode = MODE_RIGHT;
					}
					else if (curb >= 129)
					{
						curmode = MODE_MID;
						min = 129;
						max = 254;
					}
					break;
				case MODE_MID:
					curmode = MODE_RIGHT;
					min = 64;
					max = 254;
					break;
				case MODE_RIGHT :
					if (curb <= 127)
					{
						min = 0;
						max = 127;
						curmode = MODE_RIGHT;
					}
					else if (curb >= 129)
					{
						curmode = MODE_MID;
						min = 129;
						max = 254;
					}
				default:
					break;
			}
			int seed = ((max - min + 1)&0xff);

			int delta = ((bs[i] - min)&0xff);
			
			// The shift for this byte is the code point of the password character at i modulo the
			// password length, times that length, keeping the low 8 bits, modulo the range size.
			// For password "ab" and byte 'A' (65) at index 0, 97*2=194 gives 194%128=66, and
			// (65+66)%128=3 is written.
			int pdb = ((passwd.codePointAt(i % passwd.length()) * passwd.length()) &0xff) %seed;
			int mode = (delta + pdb) % seed;
			if (min == 64 && mode + min == 0x7f) // 0x7f is no GBK trail byte: shift once more
				mode = (mode + pdb) % seed;
			
			byte ret =(byte)((mode + min) & 0xff);

			bs[i] = ret;
		}
		return new String(bs,"GBK");
	}
	
	public static String decrypt(String passwd , String jiami) throws UnsupportedEncodingException{
		if (passwd.length() <= 0)
			return jiami;
		byte[] bs = jiami.getBytes("GBK");
		final int MODE_LEFT = 0;
		final int MODE_MID = 1;
		final int MODE_RIGHT = 2;
		int curmode = MODE_LEFT;
		int min = 0;
		int max = 0;
		for (int i = 0; i < bs.length; i++)
		{
			int curb = bs[i] & 0xff;
			switch (curmode)
			{
				case MODE_LEFT:
					if (curb <= 127)
					{
						min = 0;
						max = 127;
						curmode = MODE_RIGHT;
					}
					else if (curb >= 129)
					{
						curmode = MODE_MID;
						min = 129;
						max = 254;
					}
					break;
				case MODE_MID:
					curmode = MODE_RIGHT;
					min = 64;
					max = 254;
					break;
				case MODE_RIGHT :
					if (curb <= 127)
					{
						min = 0;
						max = 127;
						curmode = MODE_RIGHT;
					}
					else if (curb >= 129)
					{
						curmode = MODE_MID;
						min = 129;
						max = 254;
					}
					break;
				default:
					break;
			}
			int seed = ((max - min + 1)&0xff);

			int delta = ((bs[i] - min)&0xff);
			
			int pdb = ((passwd.codePointAt(i % passwd.length()) * passwd.length()) &0xff) % seed;
			// Adding seed before subtracting keeps the value non-negative. The example's byte 3
			// gives (3+128-66)%128=65, which is 'A' again.
			int mode = (delta + seed - pdb) % seed;
			if (min == 64 && mode + min == 0x7f) // undo encrypt's second shift past 0x7f
				mode = (mode + seed - pdb) % seed;
			byte ret =(byte)((mode + min) & 0xff);

			bs[i] = ret;
		}
		return new String(bs,"GBK");
	}
}
