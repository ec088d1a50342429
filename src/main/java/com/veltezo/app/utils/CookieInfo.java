/*
 * Holds one cookie's domain, name and value; the two-argument constructor supplies a fixed default
 * domain.
 */
package com.veltezo.app.utils;

final class CookieInfo {
    String domain;
    String name;
    String value;

    CookieInfo(String name, String value) {
        this(".m.travelapp.example", name, value);
    }

    CookieInfo(String domain, String name, String value) {
        this.domain = domain;
        this.name = name;
        this.value = value;
    }
}
