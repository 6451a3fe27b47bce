/*
 * Checks that the access log valve masks only sensitive parameter values and ends each entry with
 * the line separator.
 */
package com.adventnet.appmanager.tomcatagent.ver5.valve;

import static org.junit.Assert.assertEquals;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class APMAccessLogValveTest {

	@Test
	public void logMasksSensitiveValuesOnly() {
		StringWriter written = new StringWriter();
		// Setting writer in an instance initializer captures the output in memory.
		APMAccessLogValve valve = new APMAccessLogValve() {{ writer = new PrintWriter(written); }};
		valve.setRotatable(false);
		String key = "0123456789abcdef0123456789abcdef";
		String upper = key.toUpperCase();
		CharArrayWriter entry = new CharArrayWriter();
		entry.append("GET /?apikey=" + key + "&x=1&reset_password_token=" + upper + "&y=apikey=" + upper);
		valve.log(entry);
		// The apikey= inside the y value is left as is, while the same key after ? is masked.
		assertEquals("GET /?apikey=****&x=1&reset_password_token=****&y=apikey=" + upper
				+ System.lineSeparator(), written.toString());
	}
}
