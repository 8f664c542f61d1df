/*
 * Stand-in for the old support-library class android.support.v4.app.FragmentManager (the app uses AndroidX),
 * only so that Glide 3's request-manager classes, which name it, load and verify. Never used.
 */
package android.support.v4.app;

public class FragmentManager {
}
