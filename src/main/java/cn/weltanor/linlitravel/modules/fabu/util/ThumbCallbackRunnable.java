/*
 * Posted to BitmapCache's handler by ThumbLoadThread; it runs the caller's callback on that
 * handler's thread with the view, bitmap and path read from the finished thread.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

class ThumbCallbackRunnable implements Runnable {

    final ThumbLoadThread thread;

    ThumbCallbackRunnable(ThumbLoadThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.callback.onLoaded(thread.view, thread.bitmap, thread.path);
    }

}
