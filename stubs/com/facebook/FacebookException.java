// Stand-in for the Facebook SDK class com.facebook.FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
}
