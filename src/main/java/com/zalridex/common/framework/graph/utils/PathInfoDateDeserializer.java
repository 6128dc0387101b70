/*
 * Turns a JSON text value into a Date, trying the fixed server pattern first and then the device
 * locale's medium date-time format. Empty text, or text that neither format accepts, yields null.
 */
package com.zalridex.common.framework.graph.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PathInfoDateDeserializer extends JsonDeserializer<Date> {
	
	private static final String TAG = "PathInfoDateDeserializer";
	
	public static final String DATE_FORMAT_SERVER_DEFAULT = "yyyy-MM-dd'T'HH:mm:ssZ";
	
        
    @Override
    public Date deserialize (JsonParser jsonParser, DeserializationContext context) throws IOException, JsonProcessingException {

    	String dateStr = jsonParser.getText();

    	if(TextUtils.isEmpty(dateStr)){
    		return null;
    	}
    	
    	// A fresh SimpleDateFormat is made on every call because instances are not thread-safe.
    	// The trailing Z reads a numeric offset such as +0530.
    	SimpleDateFormat serverDefaultFormat = new SimpleDateFormat(DATE_FORMAT_SERVER_DEFAULT);

    	Date date = convertStringToDate(dateStr, serverDefaultFormat);
    	
    	if(date == null){
    		date = convertStringToDate(dateStr, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
    	}

    	return date;
    }
    
    private Date convertStringToDate(String dateStr, DateFormat format){
    	if(TextUtils.isEmpty(dateStr)){
    		return null;
    	}
    	
    	// Any parse error becomes null so the caller can move on to the next format.
    	try {
    		return format.parse(dateStr);
		} catch (Exception e) {			
			return null;
		}
    }
}
