/*
 * Immutable holder pairing an integer code with an HttpEntity; both are set once in the
 * constructor and only read back.
 */
package com.veltezo.app.common.http.entities;

import org.apache.http.HttpEntity;

/**
 * page 业务bean
 *  
 */
public class PageEntity {

    private final int code;

    private final HttpEntity httpEntity;

    public PageEntity(int code, HttpEntity httpEntity) {
        this.code = code;
        this.httpEntity = httpEntity;
    }

    public int getCode() {
        return code;
    }

    public HttpEntity getHttpEntity() {
        return httpEntity;
    }

}
