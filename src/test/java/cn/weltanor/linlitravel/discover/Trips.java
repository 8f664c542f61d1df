package cn.weltanor.linlitravel.discover;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;

/** Trips of other accounts, saved through the backend's own routes as their app would. */
final class Trips {
    private Trips() {
    }

    /** Posts a form to an API path of the backend stand-in and returns its JSON answer. */
    static JsonObject post(String path, String... nameValues) throws Exception {
        AppRunner.server();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.app.example:8080/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    /** Saves the user's home (the backend asks for one before it searches for companions). */
    static void home(Store.User user) throws Exception {
        post("homePostion/saveOrUpdate", "usrId", user.id, "address", "上海市黄浦区人民大道",
                "addressX", "31.2317", "addressY", "121.4753");
    }

    /**
     * Saves a trip of the user from People's Square through the Bund to West Lake, leaving in
     * ten days, with the car (null for none): its route, then its details.
     */
    static String save(Store.User user, String carSys, String carType) throws Exception {
        JsonObject line = post("travelLine/saveLots", "lineType", "travel",
                "rows[0].usrId", user.id, "rows[0].addr", "上海市·人民广场→上海市·外滩→杭州市·西湖",
                "rows[0].addrXpos", "31.2317", "rows[0].addrYpos", "121.4753", "rows[0].idx", "0",
                "rows[1].usrId", user.id, "rows[1].addr", "上海市·外滩",
                "rows[1].addrXpos", "31.24", "rows[1].addrYpos", "121.4906", "rows[1].idx", "1",
                "rows[2].usrId", user.id, "rows[2].addr", "杭州市·西湖",
                "rows[2].addrXpos", "30.246", "rows[2].addrYpos", "120.148", "rows[2].idx", "2");
        String date = new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        JsonObject plan = post("travelDetials/save", "usrId", user.id,
                "beginAddr", "上海市·人民广场", "beginXpos", "31.2317", "beginYpos", "121.4753",
                "endAddr", "杭州市·西湖", "endXpos", "30.246", "endYpos", "120.148",
                "travelMainAddrs", "上海市·人民广场→上海市·外滩→杭州市·西湖", "evalDates", "3",
                "driveCar", String.valueOf(carSys != null), "sn", line.getAsJsonObject("obj").get("sn").getAsString(),
                "beginDate", date, "carSys", carSys == null ? "" : carSys, "carType", carType == null ? "" : carType,
                "travelPeople", "true", "travelCar", "false");
        return plan.getAsJsonObject("obj").get("id").getAsString();
    }
}
