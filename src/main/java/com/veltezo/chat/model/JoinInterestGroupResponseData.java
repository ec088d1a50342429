/*
 * Adds no fields, so it has exactly the shape of InterestGroupInfo.
 */
package com.veltezo.chat.model;

public class JoinInterestGroupResponseData extends InterestGroupInfo {
}
