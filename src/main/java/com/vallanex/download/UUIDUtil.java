/*
 * Returns a random UUID as 32 hex characters, its hyphens removed.
 */
package com.vallanex.download;

import java.util.UUID;

public class UUIDUtil {
    public static String genUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
