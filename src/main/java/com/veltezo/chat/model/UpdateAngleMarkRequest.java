/*
 * Session request adding a token, a sign, an angle mark number and a push status.
 */
package com.veltezo.chat.model;

public class UpdateAngleMarkRequest extends SessionIdRequest {
    public String token;
    public String sign;
    public int angleMakeNum;
    public int pushStatus;
}
