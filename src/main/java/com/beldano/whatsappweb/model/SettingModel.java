/*
 * Lombok getters and setters let the database mapper fill these fields, and any field absent from
 * the stored record keeps its Java default (false, 0 or null).
 */
package com.beldano.whatsappweb.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The remote settings stored under "setting": they decide whether the splash opens maintenance,
 * the update screen or the web view.
 */
@Getter
@Setter
public class SettingModel {
    private boolean shutdown;
    private int minVersionCode;
    private int versionCode;
    private boolean forceUpdate;
    private String versionName;
    private boolean skipUpdate;
}
