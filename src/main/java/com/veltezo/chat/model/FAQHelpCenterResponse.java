/*
 * Lists FAQHelpCenterItem entries and carries an artificialConsultEnabled flag.
 */
package com.veltezo.chat.model;

import java.util.List;

public class FAQHelpCenterResponse {
    public List<FAQHelpCenterItem> helpCenter;
    public boolean artificialConsultEnabled;
}
