package com.veltezo.app.common.http.util;

import android.util.Base64;

import com.veltezo.app.common.http.entities.GzipHttpEntity;
import com.veltezo.app.utils.StringUtil;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Http Connection Utils
 */
public class HttpUtils {
	public static final String ACCEPT_ENCODING = "Accept-Encoding";
	public static final String GZIP_ENCODING = "gzip, deflate";
	public static final String GZIP = "gzip";
	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Get HttpEntity as String according to content encoding
	 * 
	 * @param entity http entity
	 * @param needsDecode whether the content is Base64 decoded
	 * @return String
	 */
	public static String getEntityString(HttpEntity entity, boolean needsDecode) throws IOException {
		String result;
		// The gzip path is taken only when a Content-Encoding header contains "gzip" in any case.
		// Otherwise the body is read as UTF-8.
		if (entity != null && entity.getContentEncoding() != null
				&& !StringUtil.isNullOrEmpty(entity.getContentEncoding().getValue())
				&& entity.getContentEncoding().getValue().toLowerCase().contains(GZIP)) {
			// UTF-8 is passed as the default charset, as in the branch below.
			result = EntityUtils.toString(new GzipHttpEntity(entity), DEFAULT_ENCODING);
		} else {
			result = EntityUtils.toString(entity, DEFAULT_ENCODING);
		}
		// The decoded bytes become a String in the platform default charset.
		return needsDecode ? new String(Base64.decode(result.getBytes(), Base64.DEFAULT)) : result;
	}

	/**
	 * Get HttpEntity as String according to content encoding
	 * 
	 * @param entity http entity
	 * @return String
	 */
	public static String getEntityString(HttpEntity entity) throws IOException {
		// This overload always Base64-decodes the body.
		return getEntityString(entity, true);
	}

	/**
	 * Get HttpEntity as byte array
	 * 
	 * @param entity http entity
	 * @return byte[]
	 */
	public static byte[] getEntityByteArray(HttpEntity entity) throws IOException {
		return EntityUtils.toByteArray(entity);
	}
}
