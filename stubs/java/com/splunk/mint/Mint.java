// Stand-in for Splunk Mint (com.splunk.mint), a crash-reporting service that no registry serves.
// A plain stand-in: it reports nothing and only lets App start its session call.
package com.splunk.mint;

import android.content.Context;

public final class Mint {
    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
