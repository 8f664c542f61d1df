/*
 * Callback that receives loaded data as lists of string-to-float maps, plus a separate completion
 * notice.
 */
package cn.weltanor.linlitravel.callback;

import java.util.List;
import java.util.Map;

public interface DataListener {

    void onDataLoaded(List<Map<String, Float>> data);
    void complete();
}
