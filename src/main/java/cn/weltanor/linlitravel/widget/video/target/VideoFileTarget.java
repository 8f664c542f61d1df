/*
 * Fixes BaseVideoTarget's type arguments to String and File and declares a getDataSize accessor.
 */
package cn.weltanor.linlitravel.widget.video.target;

import java.io.File;

public class VideoFileTarget extends BaseVideoTarget<String, File> {

    public long getDataSize() {
        throw null;
    }


}
