/*
 * One page of recent contacts with current and total page numbers.
 */
package com.veltezo.chat.model;

import java.util.List;

public class RecentContactsResponse {
    public List<RecentContact> contactList;
    public int currentPage;
    public int totalPage;

    /**
     * Returns the contactList field itself, which is null if it was never set.
     */
    public List<RecentContact> getRecentContactList() {
        return contactList;
    }
}
