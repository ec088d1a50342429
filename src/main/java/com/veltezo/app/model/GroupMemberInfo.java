/*
 * Serializable profile of a group member, held in public fields. sex defaults to 9 and marry to 2
 * until they are set.
 */
package com.veltezo.app.model;

import java.io.Serializable;

public class GroupMemberInfo implements Serializable {

	public String nickName;
	public String signature;
	public int age;
	public String sign;
	public int joinType;
	public String joinTime;
	public int userType;
    public String avatar;
    public String largeAvatar;
    public String identity;
    public long userId;
    public String userJid;
    public String places;
    public int sex = 9;
    public String provinceAndCity;
    public String birthday;
    public int marry = 2;
    public String travelStatus;

    /**
     * Prints nine of the fields, one "label:value" per line. The avatar line uses the label
     * "avator:" and ends without a newline.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("nickName:").append(nickName).append("\n");
        sb.append("sex:").append(sex).append("\n");
        sb.append("birthday:").append(birthday).append("\n");
        sb.append("marry:").append(marry).append("\n");
        sb.append("signature:").append(signature).append("\n");
        sb.append("places:").append(places).append("\n");
        sb.append("age:").append(age).append("\n");
        sb.append("sign:").append(sign).append("\n");
        sb.append("avator:").append(avatar);

        return sb.toString();
    }
}
