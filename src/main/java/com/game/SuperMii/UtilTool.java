package com.game.SuperMii;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class UtilTool
{
	// Reads the stream to its end and returns every byte of it.
	public static byte[] inputToByte(InputStream input) throws IOException
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = input.read(buffer)) != -1)
		{
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}
}
