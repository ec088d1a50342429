/*
 * Switch groups read from a configuration response: curl, apm, apmpage and dns, each with an
 * active flag. Curl also has an interval and a string list. Dns also has maxErrCount and a string
 * list.
 */
package com.veltezo.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 请求循环开关配置
 */
public class CurlListOutputInfo {

    public CurlInfo curl;

    public static class CurlInfo implements Serializable {

        public boolean active;
        public int interval;
        public List<String> ext;
    }

    public ApmInfo apm;

    public static class ApmInfo implements Serializable {

        public boolean active;
    }

    public ApmPageInfo apmpage;

    public static class ApmPageInfo implements Serializable {

        public boolean active;
    }

    public DnsInfo dns;

    public static class DnsInfo implements Serializable {

        public boolean active;
        public int maxErrCount;
        public List<String> ext;
    }

}
