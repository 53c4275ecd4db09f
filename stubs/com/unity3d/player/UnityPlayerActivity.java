package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity (the engine is not rebuilt here): a plain Activity, so
 * that the game's MainActivity can extend it and run.
 */
public class UnityPlayerActivity extends Activity {
}
