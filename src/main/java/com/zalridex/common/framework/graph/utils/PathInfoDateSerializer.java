/*
 * Writes a Date as text in the same pattern the deserializer tries first, so written values read
 * back through that format. When no text is produced it writes JSON null instead.
 */
package com.zalridex.common.framework.graph.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PathInfoDateSerializer extends JsonSerializer<Date> {

	private static final String TAG = "PathInfoDateSerializer";

	public static final String DATE_FORMAT_SERVER_DEFAULT = "yyyy-MM-dd'T'HH:mm:ssZ";

	@Override
	public void serialize(Date date, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException, JsonProcessingException {

		String dateStr = convertDateToString(date);

		if (TextUtils.isEmpty(dateStr)) {
			jsonGenerator.writeNull();
		} else {
			jsonGenerator.writeString(dateStr);
		}
	}

	private String convertDateToString(Date date) {
		if (date == null) {
			return null;
		}

		// The pattern stops at seconds, so milliseconds are lost on a round trip. The offset
		// written is the one from the default time zone.
		DateFormat format = new SimpleDateFormat(DATE_FORMAT_SERVER_DEFAULT);

		try {
			return format.format(date);
		} catch (Exception e) {
			return null;
		}
	}

}
