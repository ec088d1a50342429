/*
 * Extension holder with content text plus a list of FAQExtendLink entries.
 */
package com.veltezo.chat.model;

import java.util.List;

public class FAQExtendInfo {
    public String content;
    public List<FAQExtendLink> links;
}
