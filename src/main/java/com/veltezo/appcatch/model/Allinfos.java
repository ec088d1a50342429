/*
 * Serializable container for one batch of collected diagnostics: a device record, a location
 * record, and lists of crashes, interface calls, page timings, curl timings, H5 errors and events.
 * The lists start empty, while mDeviceInfo and mLocationInfo start null until a caller sets them.
 * The nested types are static, so each can be serialized on its own without an enclosing Allinfos
 * instance.
 */
package com.veltezo.appcatch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Allinfos implements Serializable {
	public DeviceInfo mDeviceInfo;
	/**
	 * Each list is created with the object, so callers can add entries without a null check first.
	 */
	public List<CrashInfo> mCrashInfo = new ArrayList<Allinfos.CrashInfo>();
	public LocationInfo mLocationInfo;
	public List<NetInterfaceInfo> mNetInterfaceInfo = new ArrayList<Allinfos.NetInterfaceInfo>();
	public List<PageTimeInfo> mPageTimeInfos = new ArrayList<Allinfos.PageTimeInfo>();
	public List<CurlNetworkInfo> mCurlNetworkInfo = new ArrayList<Allinfos.CurlNetworkInfo>();
	public List<H5ErrorInfo> mH5ErrorInfos = new ArrayList<Allinfos.H5ErrorInfo>();
  public List<EventInfo> mEventInfos = new ArrayList<Allinfos.EventInfo>();

  /**
   * Single per-batch record; getSize does not count it, and it stays null unless assigned.
   */
  public static class DeviceInfo implements Serializable {
    public String mDevicetoken;
    public boolean mIsRoot;
    public int mClientType;
    public String mChannel;
    public String mDeviceManu;
    public String mDeviceCpu;
    public String mAppVersion;
    public String mSysVersion;

  }

  /**
   * One entry per crash; mTime and mSpace are long and the rest are strings or ints.
   */
  public static class CrashInfo implements Serializable  {
    public long mTime;
    public String mName;
    public String mStack;
    public String mMemory;
    public String mPath;
    public int mType;
    public int mNetType;
    public long mSpace;
    public int mBattery;
    public int mScreen;
  }

  public static class PageTimeInfo implements Serializable {
    public long mStartTime;
    public long mTimeConsum;
    public String mSubProcess;
    public String mPageName;
    public int mNetType;
    public String mPageId;
  }

  /**
   * Like DeviceInfo, this is a single record and is not counted by getSize.
   */
  public static class LocationInfo implements Serializable {
    public double mLon;
    public double mLat;
    public int mCity;
  }

  /**
   * Timing fields here are doubles, unlike the long time values in NetInterfaceInfo;
   * mRedirectCount is a long count.
   */
  public static class CurlNetworkInfo implements Serializable {
    public double mConnectTime;
    public double mSslHandshakeTime;
    public double mRedirectTime;
    public long mRedirectCount;
    public String mPath;
    public long mTime;
    public int mHttpCode;
    public int mDataSize;
    public String mServerIp;
    public double mNameLookUpTime;
    public int mNetType;
    public String mCarrier;
    public double mStartTransferTime;
    public double mPreTransferTime;
    public double mTotalTime;
    public int mCode;
  }

  /**
   * Records request and response sizes separately as longs, alongside DNS and status fields as
   * ints.
   */
  public static class NetInterfaceInfo implements Serializable  {
    public long mReqDataSize;
    public long mTime;
    public String mPath;
    public long mResDataSize;
    public long mTimeConsum;
    public String mHostName;
    public String mProPath;
    public int mStatusCode;
    public int mDNSSuccess;
    public int mDNSUse;
    public int mRequestType;
    public int mNetType;
    public int mProType;
    public String mCarrier;
    public String mServerIp;
    public int mInterfaceDNSUse;
    public String mErrorResponse;
    public String mErrorRequest;
  }

  public static class H5ErrorInfo implements Serializable {
    public long mTime;
    public String mErrorUrl;
    public String mErrorDesc;
    public int mErrorCode;
    public String mCarrier;
    public int mNetType;
    public int mStatus;
  }

  /**
   * Each event stores its name and its contents as separate strings with a timestamp.
   */
  public static class EventInfo implements Serializable {
    public long mTime;
    public String mEvents;

    public String mEventName;
  }

  /**
   * Adds the sizes of the six lists. For example, 2 crashes, 3 interface records and 1 event give
   * 6. The device and location records are not counted, so a batch holding only those returns 0.
   */
  public int getSize() {
    return mCrashInfo.size() + mNetInterfaceInfo.size() + mPageTimeInfos.size() + mCurlNetworkInfo.size()
        + mH5ErrorInfos.size()+mEventInfos.size();
  }

}
