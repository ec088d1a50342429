/*
 * Response holder with an int state, a title and a list of ConsultCategory entries.
 */
package com.veltezo.chat.model;

import java.util.List;

public class ArtificialConsultCategoryResponse {
    public int state;
    public String title;
    public List<ConsultCategory> categoryList;
}
