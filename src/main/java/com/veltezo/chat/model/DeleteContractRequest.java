/*
 * Adds no fields beyond GetRecentContactRequest, including its contactUserId.
 */
package com.veltezo.chat.model;

public class DeleteContractRequest extends GetRecentContactRequest {
}
