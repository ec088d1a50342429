/*
 * Paged response: a ConsultOrderInfo list with the current page and totalPage.
 */
package com.veltezo.chat.model;

import java.util.List;

public class GroupChatOrderListResponse {
    public List<ConsultOrderInfo> list;
    public int page;
    public int totalPage;
}
