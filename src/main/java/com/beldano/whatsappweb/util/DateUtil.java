/*
 * Holds shared date patterns and formatters. Lombok @Getter on these static fields adds static
 * getters, such as getSimpleDateFormatTime() used by AdsUtil.
 */
package com.beldano.whatsappweb.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

import lombok.Getter;

public final class DateUtil {

    @Getter
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH
    );

    @Getter
    private static SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.ENGLISH
    );

    @Getter
    private static final String dateFormatTime =  "yyyy-MM-dd HH:mm:ss";

    @Getter
    private static final String defaultDateFormat =  "yyyy-MM-dd";
}
