/*
 * Adds nothing to NormalGroupInfoRequest; only the type tells a quit request apart.
 */
package com.veltezo.chat.model;

public class QuitNormalGroupRequest extends NormalGroupInfoRequest {
}
