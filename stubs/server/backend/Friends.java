/*
 * Part of the backend stand-in (see BackendServer): friends, follows, address-book contacts,
 * chat group members and the groups' QR images. The invitation itself travels through the chat
 * service; the server keeps the friendship from friendInfo/addFriend.
 */
package backend;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.ok;

final class Friends {
    private Friends() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;

        server.route(API + "friendInfo/addFriend", r -> {
            Store.User me = Api.user(store, r, "userId");
            Store.User friend = store.userByThirdId(r.get("friendThirdId"));
            if (me == null || friend == null) {
                return fail("用户不存在");
            }
            if (me == friend) {
                return fail("不能添加自己为好友");
            }
            store.befriend(me.id, friend.id);
            return ok("message", "已发送好友申请");
        });

        // the user's friends, each under the remark the user gave (nickName)
        server.route(API + "user/findFriends", r -> {
            Store.User me = Api.user(store, r, "usrId");
            if (me == null) {
                return fail("用户不存在");
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, String> f : store.friendsOf(me.id).entrySet()) {
                Store.User u = store.users.get(f.getKey());
                if (u != null) {
                    rows.add(f.getValue() == null ? u : Users.withNickName(u, f.getValue()));
                }
            }
            return ok("total", rows.size(), "rows", rows);
        });

        server.route(API + "friendInfo/changeFriendName", r -> {
            Map<String, String> friends = store.friendsOf(String.valueOf(r.get("usrId")));
            if (!friends.containsKey(r.get("fdId"))) {
                return fail("该用户不是你的好友");
            }
            if (blank(r.get("friendName"))) {
                return fail("备注名不能为空");
            }
            friends.put(r.get("fdId"), r.get("friendName"));
            return ok();
        });

        server.route(API + "usrAttention/save", r -> {
            Store.User me = Api.user(store, r, "usrId");
            if (me == null || !store.users.containsKey(r.get("attId"))) {
                return fail("用户不存在");
            }
            if (me.id.equals(r.get("attId"))) {
                return fail("不能关注自己");
            }
            Store.setOf(store.follows, me.id).add(r.get("attId"));
            return ok();
        });
        server.route(API + "usrAttention/delete", r -> {
            Set<String> followed = Store.setOf(store.follows, String.valueOf(r.get("usrId")));
            return followed.remove(r.get("attId")) ? ok() : fail("尚未关注");
        });

        // the phone numbers of the user's address book (parts rows[i].usrId, rows[i].friendMobile)
        server.route(API + "usrFriendMobile/saveLots", r -> {
            int saved = 0;
            for (int i = 0; r.get("rows[" + i + "].usrId") != null; i++) {
                Store.setOf(store.contactMobiles, r.get("rows[" + i + "].usrId")).add(r.get("rows[" + i + "].friendMobile"));
                saved++;
            }
            return ok("total", saved);
        });

        // the registered users among the phone numbers of an address book (comma-separated "mobiles")
        server.route(API + "user/findListByMobile", r -> {
            List<Store.User> rows = new ArrayList<>();
            for (String mobile : String.valueOf(r.get("mobiles")).split(",")) {
                Store.User u = store.userByMobile(mobile.trim());
                if (u != null) {
                    rows.add(u);
                }
            }
            return ok("total", rows.size(), "rows", rows);
        });

        // an SMS invitation to a phone number that has no account yet
        server.route(API + "webSend/sendToMyFriend", r -> {
            String mobile = r.get("friendMobile");
            if (blank(mobile) || !mobile.replaceAll("[^0-9]", "").matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            if (store.userByMobile(mobile.replaceAll("[^0-9]", "")) != null) {
                return fail("该用户已注册");
            }
            return ok("message", "邀请已发送");
        });

        // members of a chat group: those in it on the chat service (which the real server asks),
        // those the server was told of, and who published or joined its activities
        server.route(API + "user/findGroupUser", r -> {
            String groupId = r.get("groupId");
            Set<String> ids = new LinkedHashSet<>();
            try {
                for (String thirdId : EMGroupManager.getInstance().getGroupFromServer(groupId).getMembers()) {
                    Store.User u = store.userByThirdId(thirdId);
                    if (u != null) {
                        ids.add(u.id);
                    }
                }
            } catch (EaseMobException e) {
                // no such group on the chat service
            }
            ids.addAll(Store.setOf(store.groupMembers, groupId));
            for (Store.Act act : store.acts) {
                if (act.groupId != null && act.groupId.equals(groupId)) {
                    ids.add(act.userId);
                    for (Store.ActUser member : act.actUserList) {
                        ids.add(member.userId);
                    }
                }
            }
            List<Store.User> rows = new ArrayList<>();
            for (String id : ids) {
                if (store.users.containsKey(id)) {
                    rows.add(store.users.get(id));
                }
            }
            return ok("total", rows.size(), "rows", rows);
        });

        // a group's QR image (a web page on port 80): the group's link, which the scanner opens as the group
        server.route("/llty/weixin/showEwm", r -> {
            String groupId = r.get("groupId");
            return blank(groupId) ? null : new BackendServer.Raw(qrImage("http://www.app-server.example/llty/weixin/viewGroup/"
                    + groupId + "?groupId=" + groupId), "image/png");
        });
    }

    private static byte[] qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
