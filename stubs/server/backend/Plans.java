/*
 * Part of the backend stand-in (see BackendServer): travel plans and the search for travel
 * companions. Searching needs the searcher's home address (errorCode 500 without one).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.ok;

final class Plans {
    private Plans() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;

        server.route(API + "travelDetials/save", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null) {
                return fail("用户不存在");
            }
            Store.Plan p = new Store.Plan();
            p.beginXpos = Api.decimalOf(r.get("beginXpos"));
            p.beginYpos = Api.decimalOf(r.get("beginYpos"));
            p.endXpos = Api.decimalOf(r.get("endXpos"));
            p.endYpos = Api.decimalOf(r.get("endYpos"));
            p.beginDate = Api.dateOf(r.get("beginDate"));
            if (blank(r.get("beginAddr")) || blank(r.get("endAddr")) || p.beginXpos == null || p.endXpos == null) {
                return fail("请填写出发地和目的地");
            }
            if (p.beginDate == null) {
                return fail("请选择出发日期");
            }
            p.id = store.nextId();
            p.usrId = u.id;
            p.beginAddr = r.get("beginAddr");
            p.endAddr = r.get("endAddr");
            p.travelMainAddrs = r.get("travelMainAddrs");
            p.evalDates = Api.intOf(r.get("evalDates"), 1);
            p.endDate = new Date(p.beginDate.getTime() + p.evalDates * 86400000L);
            p.sn = Api.longOf(r.get("sn"));
            p.driveCar = Boolean.valueOf(r.get("driveCar"));
            p.carSys = r.get("carSys");
            p.carType = r.get("carType");
            p.travelPeople = Boolean.valueOf(r.get("travelPeople"));
            p.travelCar = Boolean.valueOf(r.get("travelCar"));
            store.plans.add(p);
            return ok("obj", view(store, p));
        });

        // the user's own plans, newest first
        server.route(API + "travelDetials/findPagesByObjsYourSelf", r -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Plan p : store.plans) {
                if (p.itStatus == 1 && p.usrId.equals(r.get("usrId"))) {
                    rows.add(0, p);
                }
            }
            List<Object> page = new ArrayList<>();
            for (Object p : Api.page(rows, r)) {
                page.add(view(store, (Store.Plan) p));
            }
            return ok("total", rows.size(), "rows", page);
        });

        // deleting a plan sets its status (itStatus 0)
        server.route(API + "travelDetials/deleteByUpdateItStatus", r -> {
            Store.Plan p = Api.find(store.plans, each -> each.id.equals(r.get("id")));
            if (p == null || (r.usrId != null && !r.usrId.equals(p.usrId))) {
                return fail("行程不存在");
            }
            p.itStatus = Api.intOf(r.get("itStatus"), 0);
            return ok();
        });

        // other users' plans that pass a place, nearest to the searcher first
        server.route(API + "travelDetials/findByAddr", r -> {
            String addr = r.get("addr");
            Double lat = Api.doubleOf(r.get("currXpos")), lng = Api.doubleOf(r.get("currYpos"));
            return search(store, r, p -> blank(addr) || contains(p.beginAddr, addr) || contains(p.endAddr, addr)
                    || contains(p.travelMainAddrs, addr), lat, lng);
        });

        // other users' plans near the given start, filtered by sex, age and car when asked
        server.route(API + "travelDetials/findByObjsV3", r -> {
            Integer sex = blank(r.get("usrSex")) ? null : Api.intOf(r.get("usrSex"), 0);
            int ageMin = Api.intOf(r.get("ageMin"), 0), ageMax = Api.intOf(r.get("ageMax"), 200);
            return search(store, r, p -> {
                Store.User u = store.users.get(p.usrId);
                return (sex == null || sex.equals(u.useSex))
                        && (blank(r.get("ageMin")) || u.age != null && u.age >= ageMin && u.age <= ageMax)
                        && (blank(r.get("carSys")) || r.get("carSys").equals(p.carSys))
                        && (blank(r.get("carType")) || r.get("carType").equals(p.carType));
            }, Api.doubleOf(r.get("beginXpos")), Api.doubleOf(r.get("beginYpos")));
        });
    }

    private static Object search(Store store, Request r, java.util.function.Predicate<Store.Plan> test, Double lat, Double lng) {
        String me = blank(r.get("usrId")) ? r.usrId : r.get("usrId");
        if (!store.homes.containsKey(me)) {
            return Api.json("success", false, "errorCode", 500, "message", "请完善地址信息", "rows", new ArrayList<>());
        }
        List<Store.Plan> found = new ArrayList<>();
        for (Store.Plan p : store.plans) {
            // a plan is found by its start, so one without a start point is not
            if (p.itStatus == 1 && !p.usrId.equals(me) && store.users.containsKey(p.usrId) && p.beginXpos != null
                    && p.beginYpos != null && test.test(p)) {
                found.add(0, p);
            }
        }
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingDouble(p -> Api.km(lat, lng, p.beginXpos.doubleValue(), p.beginYpos.doubleValue())));
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Plan p : Api.page(found, r)) {
            JsonObject v = view(store, p);
            if (lat != null && lng != null) {
                // in metres: the app shows 1000 and more as km
                v.addProperty("jwDist", (int) (1000 * Api.km(lat, lng, p.beginXpos.doubleValue(), p.beginYpos.doubleValue())));
            }
            rows.add(v);
        }
        return ok("total", found.size(), "rows", rows);
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    /** The plan with its traveller, home and route filled in (the app's TravelDetails). */
    static JsonObject view(Store store, Store.Plan p) {
        Store.User u = store.users.get(p.usrId);
        if (u != null) {
            p.usrName = u.usrName;
            p.thirdId = u.thirdId;
            p.useSex = u.useSex;
            p.phoUrl = u.phoPath;
        }
        Store.Home home = store.homes.get(p.usrId);
        if (home != null) {
            p.homeAddr = home.address;
            p.homeXpos = home.addressX == null ? null : java.math.BigDecimal.valueOf(home.addressX);
            p.homeYpos = home.addressY == null ? null : java.math.BigDecimal.valueOf(home.addressY);
        }
        p.travelLineRows = p.sn == null ? null : Routes.lines(store, null, null).get(p.sn);
        return Api.tree(p);
    }
}
