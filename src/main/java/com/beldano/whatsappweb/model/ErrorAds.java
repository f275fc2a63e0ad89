/*
 * Lombok supplies the getters and setters the database mapper uses to turn these fields into a
 * stored record.
 */
package com.beldano.whatsappweb.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One failed banner load, as stored under "error_ads".
 */
@Getter
@Setter
public class ErrorAds {
    private String createdAt;
    private String domain;
    private String message;
    private String responseInfo;
    private int code;
}
