// Stand-in for the Facebook SDK class com.facebook.share.model.ShareContent: base of what a share
// dialog posts.
package com.facebook.share.model;

public abstract class ShareContent {
}
