// Stand-in for the AnyThink SDK ad description (com.anythink.core.api.ATAdInfo; vendor SDK not on Maven Central).
package com.anythink.core.api;

/** Never created: the stand-in SDK fills no ad, so no ad info exists. */
public class ATAdInfo {
}
