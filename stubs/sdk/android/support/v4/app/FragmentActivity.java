/*
 * Stand-in for the old support-library class android.support.v4.app.FragmentActivity (the app uses
 * AndroidX), only so that javac can resolve Glide 3's Glide.with(...) overloads, which name it, and
 * so that Glide's classes verify (it is an Activity, as the real one is). Never instantiated by the app.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
