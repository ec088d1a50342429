/*
 * Result of the auth check: guideId, names, sex, custId, authState and tour_guide_type, as plain
 * public fields.
 */
package com.veltezo.app.model.entity.user;

/**
 * 验证guideId是否有效
 * 
 */
public class AuthOutput {

    public String guideId;

    public String nickname;

    public String realname;

    public int sex;

    public int custId;

    public int authState;

    public int tour_guide_type;
}
