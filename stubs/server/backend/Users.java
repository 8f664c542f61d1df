/* Part of the backend stand-in (see BackendServer): user profiles, avatars, look-ups and the profile page. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static backend.Api.API;
import static backend.Api.CONTEXTS;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.json;
import static backend.Api.ok;

final class Users {
    private Users() {
    }

    /** The raw usrinfo/{id} answer is read by a plain Gson, which takes ISO-8601 dates. */
    private static final Gson PLAIN = new GsonBuilder().serializeNulls()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(Instant.ofEpochMilli(date.getTime()).toString()))
            .create();

    static void register(BackendServer server) {
        final Store store = server.store;

        // avatar and profile background: multipart "upload" file and "usrId"
        server.route(API + "psnPhoto/upload", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null || r.uploads.isEmpty()) {
                return fail(u == null ? "用户不存在" : "没有图片");
            }
            u.phoPath = store.saveFile(r.uploads.get(0), r.uploadNames.get(0)[1]);
            u.photoId = u.phoPath;
            return ok("obj", json("id", u.photoId, "phoPath", u.phoPath, "phoUrl", u.phoPath));
        });
        server.route(API + "psnPhoto/uploadBack", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null || r.uploads.isEmpty()) {
                return fail(u == null ? "用户不存在" : "没有图片");
            }
            u.backPhoto = store.saveFile(r.uploads.get(0), r.uploadNames.get(0)[1]);
            return ok("obj", json("id", u.backPhoto, "phoPath", u.backPhoto, "phoUrl", u.backPhoto));
        });
        for (String context : CONTEXTS) {
            server.routePrefix(context + "psnPhoto/showImg/", r -> {
                Store.User u = store.users.get(r.lastSegment());
                return u == null ? null : file(store, u.phoPath);
            });
            server.routePrefix(context + "psnPhoto/showImpl/", r -> {
                Store.User u = store.users.get(r.lastSegment());
                return u == null ? null : file(store, u.phoPath);
            });
            server.routePrefix(context + "psnPhoto/showBackImg/", r -> {
                Store.User u = store.users.get(r.lastSegment());
                return u == null ? null : file(store, u.backPhoto);
            });
            // images kept by name: certification photos and the like
            for (String show : new String[] {"auth/show/", "usrCar/show/", "usrDriving/show/", "doctorFile/show/"}) {
                server.routePrefix(context + show, r -> file(store, r.lastSegment()));
            }
        }

        server.route(API + "user/findById", r -> {
            Store.User u = Api.user(store, r, "usrId");
            return u == null ? fail("用户不存在") : ok("obj", u);
        });
        // the raw look-up of the app's own profile (TravelApiUploader.fetchUserInfo): the bare user
        server.routePrefix("/app/usrinfo/", r -> {
            Store.User u = store.users.get(r.lastSegment());
            return u == null ? null : new BackendServer.Raw(PLAIN.toJson(u).getBytes("UTF-8"), "application/json;charset=utf-8");
        });
        // a user by chat account (a post's detail asks by user id), with the remark the asking user gave that friend
        server.routePrefix(API + "user/findFriends/thirdId/", r -> {
            Store.User u = store.userByThirdId(r.lastSegment()) != null ? store.userByThirdId(r.lastSegment()) : store.users.get(r.lastSegment());
            if (u == null) {
                return fail("用户不存在");
            }
            String remark = blank(r.get("usrId")) ? null : store.friendsOf(r.get("usrId")).get(u.id);
            return ok("obj", remark == null ? u : withNickName(u, remark));
        });
        // search by phone number, account or chat account
        server.route(API + "user/findPageByCode", r -> {
            String code = r.get("code");
            List<Store.User> rows = Api.filter(store.allUsers(), u -> code != null
                    && (code.equals(u.mobile) || code.equals(u.loginName) || code.equals(u.thirdId) || code.equals(u.id)));
            return ok("total", rows.size(), "rows", rows);
        });
        server.route(API + "weixin/findObjByUrl", r -> {
            String url = String.valueOf(r.get("url"));
            Store.User u = store.users.get(url.substring(url.lastIndexOf('/') + 1));
            return u == null ? fail("未找到用户") : ok("user", u);
        });
        server.routePrefix(API + "user/showDetails/", r -> {
            Store.User u = store.users.get(r.lastSegment());
            return u == null ? fail("用户不存在") : ok("mode", details(store, u, r.get("usrId")));
        });

        // the profile fields; each request sends the ones it changes
        server.route(API + "user/updateUser", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null) {
                return fail("用户不存在");
            }
            if (r.get("usrName") != null) {
                if (blank(r.get("usrName"))) {
                    return fail("昵称不能为空");
                }
                u.usrName = r.get("usrName");
            }
            if (r.get("strBirthDay") != null) {
                u.birthDay = Api.dateOf(r.get("strBirthDay"));
                u.age = age(u.birthDay);
            }
            if (r.get("useSex") != null) {
                u.useSex = Api.intOf(r.get("useSex"), 0);
            }
            if (r.get("signature") != null) {
                u.signature = r.get("signature");
            }
            if (r.get("region") != null) {
                u.region = r.get("region");
            }
            if (r.get("travels") != null) {
                u.travels = r.get("travels");
            }
            return ok("obj", u);
        });

        // how active a user is in chat, as the app counts it
        server.route(API + "usrinfo/activeCnt", r -> {
            Store.User u = store.users.get(String.valueOf(r.get("userid")));
            if (u == null) {
                return fail("用户不存在");
            }
            u.activeCnt = Api.intOf(r.get("cnt"), 0);
            return ok();
        });

        // the older app's doctor profile: the user under the doctor field names
        server.routePrefix(API + "doctor/", r -> {
            Store.User u = store.users.get(r.lastSegment());
            return u == null ? null : json("id", u.id, "userName", u.usrName, "nickName", u.usrName, "photoId", u.photoId,
                    "createTime", u.createTime.getTime());
        });
    }

    /** The profile page of u as the asking user sees it (the app's UserDetailsMode). */
    private static Object details(Store store, Store.User u, String viewer) {
        List<Object> photos = new ArrayList<>();
        int praises = 0;
        for (Store.Post p : store.posts) {
            if (u.id.equals(p.usrId)) {
                photos.addAll(p.photosBbsList);
                praises += p.praiseBbsList.size();
            }
        }
        int fans = 0;
        for (java.util.Set<String> followed : store.follows.values()) {
            fans += followed.contains(u.id) ? 1 : 0;
        }
        List<Object> cars = new ArrayList<>();
        for (Store.Car c : store.cars) {
            if (u.id.equals(c.usrId)) {
                cars.add(Certifications.usrCar(c));
            }
        }
        Store.Driving driving = Api.find(store.drivings, d -> u.id.equals(d.usrId));
        Store.Plan plan = null;
        for (Store.Plan p : store.plans) {
            if (u.id.equals(p.usrId) && p.itStatus == 1) {
                plan = p;
            }
        }
        String remark = viewer == null ? null : store.friendsOf(viewer).get(u.id);
        return json("user", remark == null ? u : withNickName(u, remark), "travel", plan == null ? null : Plans.view(store, plan), "carList", cars, "photoList", photos,
                "fansTotal", fans, "praiseTotal", praises, "drivingAge", driving == null ? 0 : driving.beenDriving,
                "attention", viewer != null && Store.setOf(store.follows, viewer).contains(u.id));
    }

    static Object withNickName(Store.User u, String nickName) {
        com.google.gson.JsonObject o = Api.tree(u);
        o.addProperty("nickName", nickName);
        return o;
    }

    static BackendServer.Raw file(Store store, String name) {
        byte[] bytes = name == null ? null : store.files.get(name);
        return bytes == null ? null : new BackendServer.Raw(bytes, Store.contentType(name));
    }

    static Integer age(Date birthDay) {
        if (birthDay == null) {
            return null;
        }
        Calendar then = Calendar.getInstance(), now = Calendar.getInstance();
        then.setTime(birthDay);
        return now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
    }
}
