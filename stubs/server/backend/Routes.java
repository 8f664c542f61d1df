/*
 * Part of the backend stand-in (see BackendServer): saved routes (points sharing a serial number
 * sn, of a lineType "travel" or "onload") and the home address.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.json;
import static backend.Api.ok;

final class Routes {
    private Routes() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;

        // parts rows[i].usrId, .addr, .addrXpos, .addrYpos, .idx and lineType; obj is the first point, with the new sn
        server.route(API + "travelLine/saveLots", r -> {
            List<Store.LinePoint> points = new ArrayList<>();
            long sn = System.currentTimeMillis();
            for (Store.LinePoint each : store.linePoints) {
                sn = Math.max(sn, each.sn + 1);
            }
            for (int i = 0; r.get("rows[" + i + "].usrId") != null; i++) {
                String row = "rows[" + i + "].";
                if (!store.users.containsKey(r.get(row + "usrId"))) {
                    return fail("用户不存在");
                }
                Store.LinePoint point = new Store.LinePoint();
                point.id = store.nextId();
                point.usrId = r.get(row + "usrId");
                point.addr = r.get(row + "addr");
                point.addrXpos = Api.decimalOf(r.get(row + "addrXpos"));
                point.addrYpos = Api.decimalOf(r.get(row + "addrYpos"));
                point.idx = Api.intOf(r.get(row + "idx"), i);
                point.sn = sn;
                point.lineType = r.get("lineType");
                if (point.addrXpos == null || point.addrYpos == null) {
                    return fail("位置不正确");
                }
                points.add(point);
            }
            if (points.size() < 2) {
                return fail("路线至少需要两个地点");
            }
            store.linePoints.addAll(points);
            return ok("obj", points.get(0));
        });

        // the user's routes of a type, newest first: each one's first point, whose addr names the
        // whole route as the app saves it
        server.route(API + "travelLine/findPagesByUsrId", r -> {
            List<Object> rows = new ArrayList<>();
            for (List<Store.LinePoint> line : lines(store, r.get("usrId"), r.get("lineType")).values()) {
                rows.add(0, line.get(0));
            }
            return ok("total", rows.size(), "rows", Api.page(rows, r));
        });

        server.route(API + "travelLine/delete", r -> {
            List<Store.LinePoint> line = Api.filter(store.linePoints,
                    p -> p.usrId.equals(r.get("usrId")) && String.valueOf(p.sn).equals(r.get("sn")));
            if (line.isEmpty()) {
                return fail("路线不存在");
            }
            store.linePoints.removeAll(line);
            return ok();
        });

        // the home address as a place (address, lat, lng); errorCode 500: none yet
        server.route(API + "homePostion/findByUsrId", r -> {
            Store.Home home = store.homes.get(r.get("usrId"));
            return home == null ? ok("errorCode", 500, "message", "请完善地址信息", "obj", null)
                    : ok("obj", json("address", home.address, "lat", home.addressX, "lng", home.addressY));
        });
        server.route(API + "homePostion/saveOrUpdate", r -> {
            if (!store.users.containsKey(r.get("usrId"))) {
                return fail("用户不存在");
            }
            if (blank(r.get("address")) || Api.doubleOf(r.get("addressX")) == null || Api.doubleOf(r.get("addressY")) == null) {
                return fail("地址不完整");
            }
            Store.Home home = new Store.Home();
            home.usrId = r.get("usrId");
            home.address = r.get("address");
            home.addressX = Api.doubleOf(r.get("addressX"));
            home.addressY = Api.doubleOf(r.get("addressY"));
            store.homes.put(home.usrId, home);
            return ok("obj", home);
        });
    }

    /** The user's routes (of the type, when one is given) by sn, in saving order, points by idx. */
    static Map<Long, List<Store.LinePoint>> lines(Store store, String usrId, String lineType) {
        Map<Long, List<Store.LinePoint>> lines = new LinkedHashMap<>();
        for (Store.LinePoint p : store.linePoints) {
            if ((usrId == null || p.usrId.equals(usrId)) && (blank(lineType) || lineType.equals(p.lineType))) {
                if (!lines.containsKey(p.sn)) {
                    lines.put(p.sn, new ArrayList<>());
                }
                lines.get(p.sn).add(p);
            }
        }
        for (List<Store.LinePoint> line : lines.values()) {
            line.sort((a, b) -> Integer.compare(a.idx, b.idx));
        }
        return lines;
    }
}
