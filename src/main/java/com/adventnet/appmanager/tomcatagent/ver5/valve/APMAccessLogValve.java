/*
 * Extends Tomcat's access log valve so that each log line is rewritten by regex replacements from
 * a static map before the parent class writes it.
 */
package com.adventnet.appmanager.tomcatagent.ver5.valve;

import java.io.CharArrayWriter;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.catalina.valves.AccessLogValve;

public class APMAccessLogValve extends AccessLogValve{

	/**
	 * Keys are regular expressions and values are their replacements. For example, apikey=
	 * followed by 32 lowercase hex characters becomes apikey=****.
	 */
	public static HashMap<String, String> sensitiveKeyMap = new HashMap<String, String>();
	static {
		sensitiveKeyMap.put("apikey=[a-f0-9]{32}", "apikey=****");
		sensitiveKeyMap.put("reset_password_token=[A-Za-z0-9]{32}", "reset_password_token=****");
	}
	
	// Masks sensitive values in the access log entry before it is written
	@Override
	public void log(CharArrayWriter inputMsg) {
		try{
			// Each pass rewrites the same buffer. HashMap iteration order is unspecified, so
			// patterns should not overlap.
			for(Iterator<String> iter = sensitiveKeyMap.keySet().iterator();iter.hasNext();){
				String key = iter.next();
				String input = inputMsg.toString(); 
				input = input.replaceAll(key,sensitiveKeyMap.get(key)); 
				// Resetting before writing replaces the buffer's contents instead of appending to
				// them.
				inputMsg.reset();
				inputMsg.write( input);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// This call sits outside the try, so the entry is still logged if a replacement throws.
		super.log(inputMsg);
	}
}
