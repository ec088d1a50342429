/*
 * Wraps a list of ErrorInfo entries in one request object.
 */
package com.veltezo.chat.model;

import java.util.List;

public class PostErrorRequest {
    public List<ErrorInfo> errorMsgList;
}
