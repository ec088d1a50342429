/*
 * Session request extended with the groupId of one normal group.
 */
package com.veltezo.chat.model;

public class NormalGroupInfoRequest extends SessionIdRequest {
    public long groupId;
}
