// Stand-in for the Unity engine class com.unity3d.player.UnityPlayerActivity, the Activity that
// hosts the Unity player. There is no engine here: it is a plain Activity, so the SDK's proxy
// activity that extends it runs its own lifecycle code.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
