// Stand-in for the AnyThink SDK load error (com.anythink.core.api.AdError; vendor SDK not on Maven Central).
package com.anythink.core.api;

/** The error every load of the stand-in SDK reports: no ad. */
public class AdError {
}
