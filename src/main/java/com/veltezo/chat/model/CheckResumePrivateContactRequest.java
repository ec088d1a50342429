/*
 * Adds no fields, so it carries exactly what GetRecentContactRequest declares, including
 * contactUserId.
 */
package com.veltezo.chat.model;

public class CheckResumePrivateContactRequest extends GetRecentContactRequest {
}
