/*
 * Empty class that declares no fields, so every instance carries the same content.
 */
package com.veltezo.chat.model;

public class ExitNotificationData {
}
