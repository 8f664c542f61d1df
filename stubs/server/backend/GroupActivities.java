/*
 * Part of the backend stand-in (see BackendServer): activities of chat groups, signing up, and
 * paying the entry fee from the wallet (to the publisher) with the pay password. A member who
 * signed up owes the fee (itStatus 0) until it is paid (1).
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.ok;

final class GroupActivities {
    private GroupActivities() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;

        // publishing: multipart "upload" images with groupId, userId, title, msg, position, total, maxTotal, entryFee
        server.route(API + "actInfo/uploadImgBatchAndActInfo", r -> {
            Store.User u = Api.user(store, r, "userId");
            if (u == null) {
                return fail("用户不存在");
            }
            if (blank(r.get("groupId"))) {
                return fail("请选择群组");
            }
            Store.Act act = new Store.Act();
            act.id = store.nextId();
            act.userId = u.id;
            act.groupId = r.get("groupId");
            act.latitude = Api.decimalOf(r.get("latitude"));
            act.longitude = Api.decimalOf(r.get("longitude"));
            String wrong = edit(store, act, r, "title,msg,total,maxTotal,entryFee");
            if (wrong != null) {
                return fail(wrong);
            }
            store.acts.add(act);
            Store.setOf(store.groupMembers, act.groupId).add(u.id);
            return ok("msg", "发布成功", "obj", view(store, act));
        });
        // editing (the raw multipart of the edit screen): new "upload" images, "deleteIds", and the updateFields
        server.route("/llty/actInfo/edit", r -> {
            Store.Act act = Api.find(store.acts, a -> a.id.equals(r.get("id")) && a.itStatus == 1);
            if (act == null) {
                return fail("活动不存在");
            }
            List<String> deleted = r.lists.containsKey("deleteIds") ? r.lists.get("deleteIds") : new ArrayList<String>();
            act.actImgList.removeIf(img -> deleted.contains(img.id));
            String wrong = edit(store, act, r, r.get("updateFields"));
            return wrong != null ? fail(wrong) : ok("msg", "修改成功", "obj", view(store, act));
        });

        server.route(API + "actInfo/findPage", r -> {
            List<Store.Act> found = new ArrayList<>();
            for (Store.Act act : store.acts) {
                if (act.itStatus == 1 && act.groupId.equals(r.get("groupId"))) {
                    found.add(0, act);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Store.Act act : Api.page(found, r)) {
                rows.add(view(store, act));
            }
            return ok("total", found.size(), "rows", rows);
        });
        server.routePrefix(API + "actInfo/", r -> {
            Store.Act act = Api.find(store.acts, a -> a.id.equals(r.lastSegment()) && a.itStatus == 1);
            return act == null ? fail("活动不存在") : ok("obj", view(store, act));
        });

        server.route(API + "actUser/add", r -> {
            Store.User u = Api.user(store, r, "userId");
            Store.Act act = Api.find(store.acts, a -> a.id.equals(r.get("actId")) && a.itStatus == 1);
            if (u == null || act == null) {
                return fail(u == null ? "用户不存在" : "活动不存在");
            }
            String refused = signUp(store, act, u);
            return refused != null ? fail(refused) : ok("msg", "报名成功", "obj", view(store, act));
        });

        // the entry fee: from the wallet (payTypeFlag 0) with the pay password, or an order for Alipay/WeChat that stays unpaid
        server.route(API + "pay/act/payAct", r -> {
            Store.User me = Api.me(store, r);
            Store.Act act = Api.find(store.acts, a -> a.id.equals(r.get("actId")) && a.itStatus == 1);
            if (me == null || act == null) {
                return fail(me == null ? "请先登录" : "活动不存在");
            }
            if (act.entryFee == null || act.entryFee.signum() <= 0) {
                return fail("该活动无需支付费用");
            }
            Store.ActUser member = Api.find(act.actUserList, m -> m.userId.equals(me.id));
            if (member != null && member.itStatus == 1) {
                return fail("已支付过活动费用");
            }
            if (member == null && full(act)) {
                return fail("名额已满");
            }
            if (!"0".equals(r.get("payTypeFlag"))) {
                String orderNo = System.currentTimeMillis() + store.nextId();
                return ok("orderString", "out_trade_no=" + orderNo + "&total_amount=" + act.entryFee + "&subject=act" + act.id,
                        "prepayid", "wx" + orderNo, "noncestr", Accounts.digits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "paySign", Accounts.digits(32));
            }
            Map<String, Object> refused = Wallet.checkPayment(store, me, r.get("encryptPwd"), act.entryFee);
            if (refused != null) {
                return refused;
            }
            if (member == null) {
                signUp(store, act, me);
                member = Api.find(act.actUserList, m -> m.userId.equals(me.id));
            }
            Wallet.move(store, me.id, act.entryFee, 0, "群活动费用", "群活动：" + act.title);
            Wallet.move(store, act.userId, act.entryFee, 1, "群活动收入", "群活动：" + act.title);
            member.itStatus = 1;
            return ok("message", "支付成功");
        });

        // sharing an activity to the feed: a post (bbsType 3) that refers to it
        server.route(API + "actInfo/shareToBbs", r -> {
            Store.User u = Api.user(store, r, "userId");
            Store.Act act = Api.find(store.acts, a -> a.id.equals(r.get("actId")) && a.itStatus == 1);
            if (u == null || act == null) {
                return fail(u == null ? "用户不存在" : "活动不存在");
            }
            Store.Post p = new Store.Post();
            p.id = store.nextId();
            p.usrId = u.id;
            p.usrMsg = act.title;
            p.bbsType = 3;
            p.sourceRefId = act.id;
            p.currXpos = act.latitude == null ? null : act.latitude.doubleValue();
            p.currYpos = act.longitude == null ? null : act.longitude.doubleValue();
            for (Store.ActImg img : act.actImgList) {
                Store.Picture pic = new Store.Picture();
                pic.id = store.nextId();
                pic.usrId = u.id;
                pic.bbsId = p.id;
                pic.phoName = img.phoName;
                pic.phoPath = pic.phoUrl = img.phoUrl;
                p.photosBbsList.add(pic);
            }
            store.posts.add(p);
            return ok("message", "已同步到路上", "obj", Posts.view(store, p, u.id));
        });
    }

    /** Adds the user to the activity (and its chat group); the refusal, or null. */
    private static String signUp(Store store, Store.Act act, Store.User u) {
        if (Api.find(act.actUserList, m -> m.userId.equals(u.id)) != null) {
            return "已报名该活动";
        }
        if (full(act)) {
            return "名额已满";
        }
        Store.ActUser member = new Store.ActUser();
        member.id = store.nextId();
        member.actId = act.id;
        member.userId = u.id;
        member.itStatus = act.entryFee == null || act.entryFee.signum() <= 0 ? 1 : 0;
        act.actUserList.add(member);
        Store.setOf(store.groupMembers, act.groupId).add(u.id);
        return null;
    }

    private static boolean full(Store.Act act) {
        return act.maxTotal != null && act.maxTotal > 0 && act.actUserList.size() >= act.maxTotal;
    }

    /** Sets the named fields (and adds the request's images); what is wrong, or null. */
    private static String edit(Store store, Store.Act act, Request r, String fields) {
        String names = "," + (fields == null ? "" : fields.replace(" ", "")) + ",";
        if (names.contains(",title,")) {
            if (blank(r.get("title"))) {
                return "请填写活动标题";
            }
            act.title = r.get("title");
        }
        if (names.contains(",msg,")) {
            act.msg = r.get("msg");
        }
        if (names.contains(",total,")) {
            act.total = blank(r.get("total")) ? null : Api.intOf(r.get("total"), 0);
        }
        if (names.contains(",maxTotal,")) {
            act.maxTotal = blank(r.get("maxTotal")) ? null : Api.intOf(r.get("maxTotal"), 0);
        }
        if (act.total != null && act.maxTotal != null && act.maxTotal > 0 && act.total > act.maxTotal) {
            return "最少人数不能大于最多人数";
        }
        if (names.contains(",entryFee,")) {
            BigDecimal fee = Api.decimalOf(r.get("entryFee"));
            if (fee != null && fee.signum() < 0) {
                return "费用不正确";
            }
            act.entryFee = fee;
        }
        for (int i = 0; i < r.uploads.size(); i++) {
            Store.ActImg img = new Store.ActImg();
            img.id = store.nextId();
            img.actId = act.id;
            img.phoName = r.uploadNames.get(i)[1];
            img.phoUrl = img.phoPath = store.saveFile(r.uploads.get(i), img.phoName);
            img.phoSize = r.uploads.get(i).length;
            img.idx = act.actImgList.size();
            act.actImgList.add(img);
        }
        return null;
    }

    /** The activity with its publisher's and members' names and avatars. */
    static JsonObject view(Store store, Store.Act act) {
        Store.User publisher = store.users.get(act.userId);
        if (publisher != null) {
            act.usrName = publisher.usrName;
            act.headPhoPath = publisher.phoPath;
            act.ThirdId = publisher.thirdId;
        }
        for (Store.ActUser member : act.actUserList) {
            Store.User u = store.users.get(member.userId);
            if (u != null) {
                member.usrName = u.usrName;
                member.headPhoPath = u.phoPath;
                member.useSex = u.useSex;
            }
        }
        return Api.tree(act);
    }
}
