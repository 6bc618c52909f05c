// Stand-in for the LINE SDK class com.linecorp.linesdk.auth.internal.LineAuthenticationActivity,
// the login screen. It shows nothing and returns the account its intent carries as an OK result.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
