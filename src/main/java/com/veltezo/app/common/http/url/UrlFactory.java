/*
 * Abstract holder for one request's settings: relative path, full URL, HTTP method, timeout and
 * several behaviour flags that subclasses assign. Host and path are read from the stored URL with
 * java.net.URI on each call, and setHost rewrites that URL text. clone gives a shallow copy, so a
 * variant can be changed without touching the original.
 */
package com.veltezo.app.common.http.url;

import com.veltezo.app.common.http.webservice.HttpMethod;
import com.veltezo.app.utils.StringUtil;

import java.net.URI;

/**
 * 
 *Url Factory Abstract class
 */
public abstract class UrlFactory implements Cloneable {
	protected String mRelativePath;
	protected String mUrl;
	protected boolean mIsDynamic = false;
	/**
	 * 1000 * 10 = 10000 milliseconds.
	 */
	protected static final int DEFAULT_TIME_OUT = 1000 * 10;
	protected int mTimeout = DEFAULT_TIME_OUT;
	protected boolean mIsHttps = false;
	protected HttpMethod mHttpMethod;
	protected boolean mWithExtendParams = true;
	protected boolean mIsNewSchema = false;
	protected boolean mIsStat = false;
	protected boolean newInterface = false;//是否是新接口
	protected boolean mIsGzip = true;
	protected boolean mIsCiceroneClientType = true;

	public HttpMethod getHttpMethod() {
		return mHttpMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setHost(String host) {
		if (StringUtil.isNullOrEmpty(mUrl) || StringUtil.isNullOrEmpty(getHost())
				|| StringUtil.isNullOrEmpty(host)) {
			return;
		}
		mUrl = mUrl.replace(getHost(), host);
	}

	/**
	 * 
	 * Get Host Of Url
	 * 
	 * @return host, or empty string if it can't be parsed
	 */
	public String getHost() {
		String host = "";
		if (StringUtil.isNullOrEmpty(mUrl)) {
			return host;
		}
		// A URL that does not parse is ignored and gives "", and a relative URI, whose getHost()
		// is null, also gives "".
		try {
			URI uri = new URI(mUrl);
			host = uri.getHost();
		} catch (Exception e) {
		}
		return null == host ? "" : host;
	}

	/**
	 * 
	 * Get Path of Url
	 * 
	 * @return path, or empty string if it can't be parsed
	 */
	public String getFullRelativePath() {
		String path = "";
		if (StringUtil.isNullOrEmpty(mUrl)) {
			return path;
		}
		// A URL that does not parse gives "", and so does a URI with no path.
		try {
			URI uri = new URI(mUrl);
			path = uri.getPath();
		} catch (Exception e) {
		}
		return null == path ? "" : path;
	}

	/**
	 * 
	 * Get Relative Path of Url
	 * 
	 * @return relative path
	 */
	public String getRelativePath() {
		return mRelativePath;
	}

	public boolean isDynamic() {
		return mIsDynamic;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public boolean isWithExtendParams() {
		return mWithExtendParams;
	}

	public boolean isHttps() {
		return mIsHttps;
	}

	public boolean isNewSchema() {
		return mIsNewSchema;
	}

	public boolean isGzip() {
		return mIsGzip;
	}

	public boolean isCiceroneClientType() {
		return mIsCiceroneClientType;
	}

	

	/**
	 * Field values are copied by reference, and null is returned only if super.clone throws, which
	 * the Cloneable declaration prevents.
	 */
	@Override
	public UrlFactory clone() {
		UrlFactory urlFactory = null;
		try {
			urlFactory = (UrlFactory) super.clone();
		} catch (CloneNotSupportedException e) {

		}
		return urlFactory;
	}
}
