/*
 * Parses a JSON object into a String-to-Object map with Gson on each getData call and keeps the
 * latest result in data.
 */
package cn.weltanor.linlitravel.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**医生打分排名
 */
public class DoctorScore {
    private int  total;
    private Map<String,Object> data;

    public Map<String, Object> getData(String json) {
         data = new Gson().fromJson(json,
                new TypeToken<Map<String, Object>>(){}.getType());
        return data;
    }

}
