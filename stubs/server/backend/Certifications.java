/*
 * Part of the backend stand-in (see BackendServer): real-name, car and driving-licence
 * certifications with their photos, and the car brands and series to choose from. A submitted
 * certification is under review (status 0) until something changes it; the app has no reviewer,
 * so its status is whatever the stored record says.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.json;
import static backend.Api.ok;

final class Certifications {
    private Certifications() {
    }

    /** Brands: id, name, initial letter, then "maker:series,series" for each maker. */
    private static final String[][] BRANDS = {
            {"1", "奥迪", "A", "一汽-大众奥迪:A4L,A6L,Q5L", "奥迪(进口):A8L,Q7"},
            {"2", "本田", "B", "广汽本田:雅阁,飞度", "东风本田:思域,CR-V"},
            {"3", "比亚迪", "B", "比亚迪:秦,宋,唐,汉"},
            {"4", "大众", "D", "上汽大众:帕萨特,途观", "一汽-大众:迈腾,高尔夫"},
            {"5", "丰田", "F", "一汽丰田:卡罗拉,RAV4", "广汽丰田:凯美瑞,汉兰达"},
            {"6", "吉利", "J", "吉利汽车:帝豪,博越"},
    };

    static void register(BackendServer server) {
        final Store store = server.store;

        // the photos of each certification: multipart "upload" with usrId; obj is the name to send back as img1..img4
        for (String path : new String[] {"auth/upload", "usrCar/upload", "usrDriving/upload"}) {
            server.route(API + path, r -> {
                if (r.uploads.isEmpty() || Api.user(store, r, "usrId") == null) {
                    return fail(r.uploads.isEmpty() ? "没有图片" : "用户不存在");
                }
                return ok("obj", store.saveFile(r.uploads.get(0), r.uploadNames.get(0)[1]));
            });
        }

        server.route(API + "auth/noCodeSave", r -> saveAuth(store, r));
        // the same with an SMS code to the user's phone instead of photos
        server.route(API + "auth/save", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u != null && !Accounts.codeMatches(store, u.mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            Object answer = saveAuth(store, r);
            if (u != null && store.auths.containsKey(u.id)) {
                store.smsCodes.remove(u.mobile);
            }
            return answer;
        });
        server.route(API + "auth/valAuth", r -> {
            Store.Auth auth = store.auths.get(r.get("usrId"));
            return auth == null ? fail("未实名认证") : ok("obj", auth);
        });

        server.route(API + "usrCar/save", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null) {
                return fail("用户不存在");
            }
            if (Api.find(store.cars, c -> c.usrId.equals(u.id)) != null) {
                return fail("已提交过车辆认证");
            }
            Store.Car car = new Store.Car();
            car.id = store.nextId();
            car.usrId = u.id;
            String missing = fill(car, r, "carSerie,carType,carNo,validityDate,img1,img2,img3,img4,isPublic");
            if (missing != null) {
                return fail(missing);
            }
            store.cars.add(car);
            return ok("message", "已提交，等待审核", "obj", car);
        });
        server.route(API + "usrCar/update", r -> {
            Store.Car car = Api.find(store.cars, c -> c.id.equals(r.get("id")));
            if (car == null || (r.usrId != null && !r.usrId.equals(car.usrId))) {
                return fail("车辆不存在");
            }
            String missing = fill(car, r, r.get("updateFields"));
            return missing != null ? fail(missing) : ok("message", "已提交，等待审核", "obj", car);
        });
        // success only with a car: the app then reads rows[0]
        server.route(API + "usrCar/findMyCars", r -> {
            List<Store.Car> rows = Api.filter(store.cars, c -> c.usrId.equals(r.get("usrId")));
            return Api.json("success", !rows.isEmpty(), "rows", rows);
        });

        server.route(API + "usrDriving/save", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null) {
                return fail("用户不存在");
            }
            if (Api.find(store.drivings, d -> d.usrId.equals(u.id)) != null) {
                return fail("已提交过驾驶证认证");
            }
            Store.Driving driving = new Store.Driving();
            driving.id = store.nextId();
            driving.usrId = u.id;
            String missing = fill(driving, r, "drivingNo,licenseDate,drivingType,beenDriving,img1,img2,isPublic");
            if (missing != null) {
                return fail(missing);
            }
            store.drivings.add(driving);
            return ok("message", "已提交，等待审核", "obj", driving);
        });
        server.route(API + "usrDriving/update", r -> {
            Store.Driving driving = Api.find(store.drivings, d -> d.id.equals(r.get("id")));
            if (driving == null || (r.usrId != null && !r.usrId.equals(driving.usrId))) {
                return fail("驾驶证不存在");
            }
            String missing = fill(driving, r, r.get("updateFields"));
            return missing != null ? fail(missing) : ok("message", "已提交，等待审核", "obj", driving);
        });
        server.route(API + "usrDriving/findUsrDrivings", r -> {
            List<Store.Driving> rows = Api.filter(store.drivings, d -> d.usrId.equals(r.get("usrId")));
            return Api.json("success", !rows.isEmpty(), "rows", rows);
        });

        server.route(API + "carBrand/findCardBrand", r -> {
            List<Object> brands = new ArrayList<>();
            for (String[] b : BRANDS) {
                brands.add(json("id", b[0], "name", b[1], "bfirstletter", b[2]));
            }
            return ok("result", json("branditems", brands));
        });
        // the raw look-up of a brand's makers and their series (read by a plain Gson)
        server.route("/app/carBrand/findCardSystem", r -> {
            List<Object> factories = new ArrayList<>();
            for (String[] b : BRANDS) {
                for (int i = 3; b[0].equals(r.get("typeId")) && i < b.length; i++) {
                    List<Object> series = new ArrayList<>();
                    for (String name : b[i].substring(b[i].indexOf(':') + 1).split(",")) {
                        series.add(json("name", name));
                    }
                    factories.add(json("name", b[i].substring(0, b[i].indexOf(':')), "seriesitems", series));
                }
            }
            return factories.isEmpty() ? fail("没有该品牌") : ok("result", json("factoryitems", factories));
        });
    }

    private static Object saveAuth(Store store, Request r) {
        Store.User u = Api.user(store, r, "usrId");
        if (u == null) {
            return fail("用户不存在");
        }
        if (blank(r.get("usrName")) || blank(r.get("usrCardId"))) {
            return fail("请填写姓名和身份证号");
        }
        if (!r.get("usrCardId").matches("\\d{17}[\\dXx]|\\d{15}")) {
            return fail("身份证号格式不正确");
        }
        Store.Auth old = store.auths.get(u.id);
        if (old != null && old.status == 1) {
            return fail("已通过实名认证");
        }
        Store.Auth auth = new Store.Auth();
        auth.id = store.nextId();
        auth.usrId = u.id;
        auth.usrName = r.get("usrName");
        auth.usrCardId = r.get("usrCardId");
        auth.img1 = r.get("img1") != null ? r.get("img1") : old == null ? null : old.img1;
        auth.img2 = r.get("img2") != null ? r.get("img2") : old == null ? null : old.img2;
        store.auths.put(u.id, auth);
        return ok("message", "已提交，等待审核");
    }

    /**
     * Copies the named request fields onto the record (a car or a driving licence) and puts it
     * back under review; returns what is missing, or null.
     */
    private static String fill(Object record, Request r, String fields) throws Exception {
        if (blank(fields)) {
            return "没有要修改的内容";
        }
        for (String name : fields.split(",")) {
            java.lang.reflect.Field f;
            try {
                f = record.getClass().getField(name.trim());
            } catch (NoSuchFieldException e) {
                continue;
            }
            String value = r.get(name.trim());
            if (blank(value) && (name.startsWith("car") || name.startsWith("driving") || name.equals("licenseDate"))) {
                return "请填写完整信息";
            }
            f.set(record, f.getType() == int.class ? (Object) Api.intOf(value, 0) : value);
        }
        record.getClass().getField("status").set(record, 0);
        record.getClass().getField("updateTime").set(record, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return null;
    }

    /** A car as the profile page reads it (the app's UsrCar: validityDate is a date there). */
    static Object usrCar(Store.Car c) {
        Date validity = Api.dateOf(c.validityDate);
        return json("id", c.id, "usrId", c.usrId, "carSerie", c.carSerie, "carType", c.carType, "carNo", c.carNo,
                "status", c.status, "validityDate", validity == null ? null : validity.getTime());
    }
}
