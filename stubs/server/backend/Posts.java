/*
 * Part of the backend stand-in (see BackendServer): the on-road feed, posts and their pictures
 * and videos, comments, likes and shares. A post that continues an earlier one (beforedBbsId)
 * joins its series (bbsLineId), which the first post of the series names; a post on its own has none.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.json;
import static backend.Api.ok;

final class Posts {
    private Posts() {
    }

    /** The feed's orderByFlag values: hot, near a place, newest, along a saved route. */
    static final int HOT = 0, NEAR = 1, NEWEST = 2, ALONG_ROUTE = 3;

    static void register(BackendServer server) {
        final Store store = server.store;

        server.route(API + "usrBbs_v2/save", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null) {
                return fail("用户不存在");
            }
            if (blank(r.get("usrMsg")) && Api.intOf(r.get("attachNum"), 0) == 0) {
                return fail("内容不能为空");
            }
            return ok("obj", view(store, publish(store, u, r, 0), u.id));
        });

        // a video post: the video ("mediaUpload") and its front image ("frontImg") with the post's fields
        server.route(API + "usrBbs_v2/saveWithMedias", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null) {
                return fail("用户不存在");
            }
            if (!r.files.containsKey("mediaUpload")) {
                return fail("没有视频");
            }
            Store.Post p = publish(store, u, r, 1);
            p.mediaInfo = new Store.Media();
            p.mediaInfo.id = store.nextId();
            p.mediaInfo.bbsId = p.id;
            p.mediaInfo.mediaUrl = store.saveFile(r.files.get("mediaUpload"), r.fileNames.get("mediaUpload"));
            p.mediaInfo.mediaSize = (long) r.files.get("mediaUpload").length;
            if (r.files.containsKey("frontImg")) {
                p.mediaInfo.frontImgurl = store.saveFile(r.files.get("frontImg"), r.fileNames.get("frontImg"));
                p.mediaInfo.frontImgsize = (long) r.files.get("frontImg").length;
                int[] size = Store.imageSize(r.files.get("frontImg"));
                p.mediaInfo.frontImgwidth = size == null ? null : size[0];
                p.mediaInfo.frontImgheight = size == null ? null : size[1];
            }
            return ok("obj", view(store, p, u.id));
        });

        // one picture of a post ("upload" with usrId and bbsId)
        server.route(API + "photosBbs/upload", r -> {
            Store.Post p = post(store, r.get("bbsId"));
            if (p == null || r.uploads.isEmpty()) {
                return fail(p == null ? "帖子不存在" : "没有图片");
            }
            if (!p.usrId.equals(r.get("usrId"))) {
                return fail("无权操作");
            }
            Store.Picture pic = new Store.Picture();
            pic.id = store.nextId();
            pic.usrId = p.usrId;
            pic.bbsId = p.id;
            pic.phoName = r.uploadNames.get(0)[1];
            pic.phoPath = pic.phoUrl = store.saveFile(r.uploads.get(0), pic.phoName);
            pic.phoSize = r.uploads.get(0).length;
            pic.phoType = "image";
            int[] size = Store.imageSize(r.uploads.get(0));
            pic.width = size == null ? null : size[0];
            pic.height = size == null ? null : size[1];
            p.photosBbsList.add(pic);
            return ok("obj", pic);
        });

        server.route(API + "usrBbs_v3/findByObjs", r -> {
            List<Store.Post> rows = feed(store, r);
            List<Object> page = new ArrayList<>();
            for (Store.Post p : Api.page(rows, r)) {
                page.add(view(store, p, r.get("usrId")));
            }
            return ok("total", rows.size(), "rows", page);
        });

        server.route(API + "usrBbs_v2/findById", r -> {
            Store.Post p = post(store, r.get("id"));
            if (p == null) {
                return fail("帖子不存在或已删除");
            }
            p.browseTotal++;
            JsonObject v = view(store, p, r.get("usrId"));
            return ok("obj", v, "currUsrPraiseBbsId", v.get("currUsrPraiseBbsId"), "usrName", v.get("usrName"));
        });

        // the user's latest post of the last 48 hours, which a new post may continue
        server.route(API + "usrBbs_v2/findLastBbsUnder48", r -> {
            Store.Post last = null;
            for (Store.Post p : store.posts) {
                if (p.itStatus == 1 && p.usrId.equals(r.get("usrId"))
                        && System.currentTimeMillis() - p.createTime.getTime() < 48 * 3600 * 1000L) {
                    last = p;
                }
            }
            return last == null ? fail("48小时内没有帖子") : ok("obj", view(store, last, last.usrId));
        });

        // the posts of a series, oldest first, and over how many days they were posted
        server.route(API + "usrBbs_v2/findBbsLines", r -> {
            List<Object> rows = new ArrayList<>();
            long first = 0, last = 0;
            for (Store.Post p : store.posts) {
                if (p.itStatus == 1 && p.bbsLineId != null && p.bbsLineId.equals(r.get("bbsLineId"))) {
                    rows.add(view(store, p, r.get("usrId")));
                    first = first == 0 ? p.createTime.getTime() : first;
                    last = p.createTime.getTime();
                }
            }
            return ok("days", rows.isEmpty() ? 0 : (int) ((last - first) / 86400000L) + 1, "rows", rows);
        });

        server.route(API + "usrBbs/delete", r -> {
            Store.Post p = post(store, r.get("id"));
            if (p == null) {
                return fail("帖子不存在");
            }
            if (!p.usrId.equals(r.get("usrId"))) {
                return fail("只能删除自己的帖子");
            }
            p.itStatus = 0;
            return ok();
        });

        server.route(API + "usrBbs_v2/updateShareTimes", r -> {
            Store.Post p = post(store, r.get("bbsId"));
            if (p == null) {
                return fail("帖子不存在");
            }
            p.shareTimes++;
            return ok("shareTimes", p.shareTimes);
        });

        // a comment, or a reply to the comment pId
        server.route(API + "commentsBbs/save", r -> {
            Store.User u = Api.user(store, r, "usrId");
            Store.Post p = post(store, r.get("bbsId"));
            if (u == null || p == null) {
                return fail(u == null ? "用户不存在" : "帖子不存在");
            }
            if (blank(r.get("commentsMsg"))) {
                return fail("评论内容不能为空");
            }
            Store.Comment c = new Store.Comment();
            c.id = store.nextId();
            c.bbsId = p.id;
            c.usrId = u.id;
            c.commentsMsg = r.get("commentsMsg");
            Store.Comment parent = Api.find(p.commentsBbsList, each -> each.id.equals(r.get("pId")));
            if (parent != null) {
                c.pId = parent.id;
                c.parent = new Store.Comment();
                c.parent.id = parent.id;
                c.parent.usrId = parent.usrId;
                c.parent.usrName = parent.usrName;
                c.parent.commentsMsg = parent.commentsMsg;
                c.parent.createTime = parent.createTime;
            }
            p.commentsBbsList.add(c);
            refresh(store, p);
            return ok("obj", c);
        });

        // deleting a comment: its writer or the post's owner, when the request names the user
        server.route(API + "commentsBbs/delete", r -> {
            for (Store.Post p : store.posts) {
                Store.Comment c = Api.find(p.commentsBbsList, each -> each.id.equals(r.get("id")));
                if (c != null) {
                    if (r.usrId != null && !r.usrId.equals(c.usrId) && !r.usrId.equals(p.usrId)) {
                        return fail("无权删除该评论");
                    }
                    p.commentsBbsList.remove(c);
                    return ok();
                }
            }
            return fail("评论不存在");
        });

        server.route(API + "commentsBbs/findPagesByBbsId", r -> {
            Store.Post p = post(store, r.get("bbsId"));
            if (p == null) {
                return json("success", false, "message", "帖子不存在", "rows", new ArrayList<>());
            }
            refresh(store, p);
            return ok("rows", Api.page(p.commentsBbsList, r));
        });

        // likes the post, or takes the like back; obj is the new like
        server.route(API + "praiseBbs/saveOrDelete", r -> {
            Store.User u = Api.user(store, r, "usrId");
            Store.Post p = post(store, r.get("bbsId"));
            if (u == null || p == null) {
                return fail(u == null ? "用户不存在" : "帖子不存在");
            }
            Store.Praise mine = Api.find(p.praiseBbsList, each -> each.usrId.equals(u.id));
            if (mine != null) {
                p.praiseBbsList.remove(mine);
                return ok("message", "已取消点赞", "obj", null);
            }
            mine = new Store.Praise();
            mine.id = store.nextId();
            mine.usrId = u.id;
            mine.bbsId = p.id;
            p.praiseBbsList.add(mine);
            refresh(store, p);
            return ok("message", "点赞成功", "obj", mine);
        });

        server.route(API + "praiseBbs/findPagesByBbsId", r -> {
            Store.Post p = post(store, r.get("bbsId"));
            if (p == null) {
                return fail("帖子不存在");
            }
            refresh(store, p);
            return ok("rows", Api.page(p.praiseBbsList, r));
        });

        // the discover page's banner: the latest pictures posted
        server.route(API + "photosBbs/findScorllImg", r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = store.posts.size() - 1; i >= 0 && rows.size() < 5; i--) {
                Store.Post p = store.posts.get(i);
                for (Store.Picture pic : p.itStatus == 1 ? p.photosBbsList : new ArrayList<Store.Picture>()) {
                    if (rows.size() < 5) {
                        rows.add(json("id", pic.id, "phoName", pic.phoName, "phoPath", pic.phoPath, "phoUrl", pic.phoUrl,
                                "phoSize", pic.phoSize, "createTime", pic.createTime, "flag", 1, "idx", rows.size()));
                    }
                }
            }
            return ok("rows", rows);
        });

        // the user's posts, newest first, grouped by day (PhotoRow: data and date_time)
        server.route(API + "usrBbs_v2/findMyPhotos", r -> {
            List<Store.Post> mine = new ArrayList<>();
            for (Store.Post p : store.posts) {
                if (p.itStatus == 1 && p.usrId.equals(r.get("usrId"))) {
                    mine.add(0, p);
                }
            }
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (Store.Post p : Api.page(mine, r)) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(p.createTime);
                if (!days.containsKey(day)) {
                    days.put(day, new ArrayList<>());
                }
                days.get(day).add(view(store, p, p.usrId));
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, List<Object>> day : days.entrySet()) {
                rows.add(json("date_time", day.getKey(), "data", day.getValue()));
            }
            return ok("rows", rows);
        });
    }

    private static Store.Post publish(Store store, Store.User u, Request r, int bbsType) {
        Store.Post p = new Store.Post();
        p.id = store.nextId();
        p.usrId = u.id;
        p.usrMsg = r.get("usrMsg");
        p.currAddr = r.get("currAddr");
        p.currXpos = Api.doubleOf(r.get("currXpos"));
        p.currYpos = Api.doubleOf(r.get("currYpos"));
        p.bbsType = Api.intOf(r.get("bbsType"), bbsType);
        Store.Post before = post(store, r.get("beforedBbsId"));
        if (before != null) {
            before.bbsLineId = before.bbsLineId == null ? before.id : before.bbsLineId;
            p.bbsLineId = before.bbsLineId;
        }
        store.posts.add(p);
        return p;
    }

    /** A post that was not deleted, or null. */
    static Store.Post post(Store store, String id) {
        return Api.find(store.posts, p -> p.id.equals(id) && p.itStatus == 1);
    }

    /** The feed: visible posts in the order the request asks for. */
    private static List<Store.Post> feed(Store store, Request r) {
        List<Store.Post> rows = new ArrayList<>();
        for (Store.Post p : store.posts) {
            if (p.itStatus == 1 && (blank(r.get("bbsLineId")) || r.get("bbsLineId").equals(p.bbsLineId))) {
                rows.add(0, p);
            }
        }
        int flag = Api.intOf(r.get("orderByFlag"), NEWEST);
        final Double lat = Api.doubleOf(r.get("currXpos")), lng = Api.doubleOf(r.get("currYpos"));
        if (flag == HOT) {
            rows.sort(Comparator.comparingInt((Store.Post p) -> -(p.praiseBbsList.size() + p.commentsBbsList.size() + p.shareTimes)));
        } else if (flag == NEAR && lat != null && lng != null) {
            rows.sort(Comparator.comparingDouble((Store.Post p) -> distance(p, lat, lng)));
        } else if (flag == ALONG_ROUTE && !blank(r.get("sn"))) {
            final List<Store.LinePoint> route = Api.filter(store.linePoints, point -> r.get("sn").equals(String.valueOf(point.sn)));
            rows.sort(Comparator.comparingDouble((Store.Post p) -> {
                double nearest = Double.MAX_VALUE;
                for (Store.LinePoint point : route) {
                    nearest = Math.min(nearest, distance(p, point.addrXpos.doubleValue(), point.addrYpos.doubleValue()));
                }
                return nearest;
            }));
        }
        return rows;
    }

    private static double distance(Store.Post p, double lat, double lng) {
        return p.currXpos == null || p.currYpos == null ? Double.MAX_VALUE : Api.km(p.currXpos, p.currYpos, lat, lng);
    }

    /** Brings the names, avatars and counts of the post, its likes and its comments up to date. */
    static void refresh(Store store, Store.Post p) {
        Store.User author = store.users.get(p.usrId);
        p.usrName = author == null ? null : author.usrName;
        p.headPhoPath = author == null ? null : author.phoPath;
        for (Store.Praise praise : p.praiseBbsList) {
            Store.User u = store.users.get(praise.usrId);
            praise.usrName = u == null ? null : u.usrName;
            praise.headPhoPath = u == null ? null : u.phoPath;
        }
        for (Store.Comment c : p.commentsBbsList) {
            Store.User u = store.users.get(c.usrId);
            c.usrName = u == null ? null : u.usrName;
            c.headPhoPath = u == null ? null : u.phoPath;
            c.useSex = u == null || u.useSex == null ? 0 : u.useSex;
        }
        p.praiseTotal = p.praiseBbsList.size();
        p.commentsTotal = p.commentsBbsList.size();
    }

    /** The post as the given user sees it: with the id of that user's like, if any. */
    static JsonObject view(Store store, Store.Post p, String viewer) {
        refresh(store, p);
        JsonObject o = Api.tree(p);
        Store.Praise mine = Api.find(p.praiseBbsList, each -> each.usrId.equals(viewer));
        o.addProperty("currUsrPraiseBbsId", mine == null ? null : mine.id);
        return o;
    }
}
