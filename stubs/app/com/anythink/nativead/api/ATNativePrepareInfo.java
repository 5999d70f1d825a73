// Stand-in for the AnyThink SDK native click-area description (com.anythink.nativead.api; vendor SDK not on Maven Central).
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
    public ATNativePrepareInfo() {
    }
}
