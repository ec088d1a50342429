/*
 * A list of ConsultOrderInfo entries plus a hasMore flag for further entries.
 */
package com.veltezo.chat.model;

import java.util.List;

public class Top3ConsultOrderListResponse {
    public List<ConsultOrderInfo> list;
    public boolean hasMore;
}
