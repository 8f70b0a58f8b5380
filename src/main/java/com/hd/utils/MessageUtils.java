/*
 * Reads a message text by id from a bundled properties resource.
 */
package com.hd.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MessageUtils {

	public static String getMessage(String msgId) {
		String resourcePath = "/assets/FailureMessage.properties";
		Properties pro = new Properties();
		try (InputStream in = MessageUtils.class.getResourceAsStream(resourcePath)) {
			pro.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null for an unknown id, or after an IOException left the Properties empty.
		return pro.getProperty(msgId);
	}
}
