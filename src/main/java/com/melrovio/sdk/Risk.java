/*
 * Exposes a static uuid string, starting empty, plus two initialization hooks whose bodies do
 * nothing.
 */
package com.melrovio.sdk;

public class Risk {
    public static String uuid = "";

    public static void initializeUuid() {
    }

    public static void initialize() {
    }
}
