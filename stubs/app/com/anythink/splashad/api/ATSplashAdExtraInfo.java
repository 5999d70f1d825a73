// Stand-in for the AnyThink SDK splash dismiss details (com.anythink.splashad.api; vendor SDK not on Maven Central).
package com.anythink.splashad.api;

/** Never created: the stand-in SDK shows no splash ad. */
public class ATSplashAdExtraInfo {
}
