// Stand-in for the Unity engine's player (the engine is the host's part and is not rebuilt here):
// only the static currentActivity that the SDK reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
