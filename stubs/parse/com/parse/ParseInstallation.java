// Stand-in for the Parse SDK's installation: one per process, with an id that stays the same.
package com.parse;

import java.util.UUID;

public class ParseInstallation extends ParseObject {
    private static final ParseInstallation current = new ParseInstallation();

    /**
     * New in every process, unlike the SDK's, which persists across launches.
     */
    private final String installationId = UUID.randomUUID().toString();

    private ParseInstallation() {
        super("_Installation");
    }

    public static ParseInstallation getCurrentInstallation() {
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }
}
