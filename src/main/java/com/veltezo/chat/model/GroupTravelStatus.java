/*
 * Pairs a long groupId with an int travelStatus.
 */
package com.veltezo.chat.model;

public class GroupTravelStatus {
    public long groupId;
    public int travelStatus;
}
