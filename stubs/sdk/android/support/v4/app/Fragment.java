/*
 * Stand-in for the old support-library class android.support.v4.app.Fragment (the app uses AndroidX),
 * only so that javac can resolve Glide 3's Glide.with(...) overloads, which name it. Never
 * instantiated by the app.
 */
package android.support.v4.app;

public class Fragment {
}
