/*
 * Declares nothing itself; all fields come from SessionIdRequest.
 */
package com.veltezo.chat.model;

public class ExitNotificationRequest extends SessionIdRequest {
}
