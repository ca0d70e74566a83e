/*
 * Retrofit converter for responses: reads the body as text, drops a blank or "null" data member
 * from the JSON object, then lets Gson map the rest to the requested type. Requests are not
 * converted, because toBody returns null.
 */
package com.welvoro.insthub.android.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * 
 * @ClassName: GsonConverter
 * 
 */
public class GsonConverter implements Converter {

	public GsonConverter() {
		super();
	}

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		String bodyString = null;
		try {
			// A read failure is wrapped as ConversionException, which is the only checked
			// exception fromBody may throw.
			bodyString = stream2string(body.in());
		} catch (IOException e1) {
			throw new ConversionException(e1);
		}
		 try {
			 // The body must be a JSON object; an array or non-JSON text throws JSONException,
			 // which becomes a ConversionException.
			 JSONObject jo = new JSONObject(bodyString);
			 // Example: {"code":0,"data":""}, {"data":"null"} and {"data":null} all lose data
			 // (org.json reads null as "null"), so Gson sees no data member at all rather than an
			 // empty string.
			 if (jo.has("data")&& (TextUtils.isEmpty(jo.getString("data"))||jo.getString("data").equals("null"))) {
			     jo.remove("data");
			}
			 Gson gson = new Gson();
			 return gson.fromJson(jo.toString(), type);
		 } catch (JSONException e) {
		 throw new ConversionException(e);
		 }
	}

	@Override
	public TypedOutput toBody(Object object) {
		return null;
	}

	private static String stream2string(InputStream in) throws IOException {
		// Decodes with the platform default charset, 1024 characters at a time, until read returns
		// -1.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder out = new StringBuilder();
		char[] buff = new char[1024];
		int s = 0;
		while ((s = reader.read(buff, 0, buff.length)) != -1) {
			String str = String.valueOf(buff, 0, s);
			out.append(str);
		}
		return out.toString();
	}

}
