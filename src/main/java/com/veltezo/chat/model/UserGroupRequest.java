/*
 * Session request with the user identity and a list of per-group message info.
 */
package com.veltezo.chat.model;

import java.util.List;

public class UserGroupRequest extends SessionIdRequest {
    public String userIdentity;
    public List<GroupRequestMessageInfo> groupMsgInfo;
}
