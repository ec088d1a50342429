/*
 * Input holder with session, user identity, group id and the paging values pageCount and
 * pageNumber.
 */
package com.veltezo.chat.model;

public class GetInterestMemberInputInfo {
    public String sessionID;
    public String userIdentity;
    public long groupId;
    public int pageCount;
    public int pageNumber;
}
