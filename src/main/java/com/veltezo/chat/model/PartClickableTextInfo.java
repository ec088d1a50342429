/*
 * Full text plus the ClickableTextInfo entries that describe its clickable parts.
 */
package com.veltezo.chat.model;

import java.util.List;

public class PartClickableTextInfo {
    public String allStr;
    public List<ClickableTextInfo> clickableTextInfoList;
}
