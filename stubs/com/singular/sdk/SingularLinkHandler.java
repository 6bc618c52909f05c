// Stand-in for the Singular Android SDK's deep link callback (see Singular).
package com.singular.sdk;

public interface SingularLinkHandler {

    void onResolved(SingularLinkParams params);
}
