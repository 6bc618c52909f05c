// Stand-in for the Twitter Kit class com.twitter.sdk.android.core.Result.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
