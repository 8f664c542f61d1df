/* Part of the backend stand-in (see BackendServer): sign-up, log-in, codes, passwords and phone numbers. */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.json;
import static backend.Api.ok;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;

        // the user agreement page that the log-in and sign-up screens open (port 8090)
        server.page("app_pav.html", ("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                + "<h3>用户协议</h3><p>注册或登录即表示您同意本协议：请用本人的手机号注册，妥善保管账号和密码；"
                + "发布的内容须遵守法律法规，不得侵犯他人的权益；我们依法保护您的个人信息。</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));

        // the image captcha: a fresh code for the random key, drawn as digits
        server.route(API + "validate/appValidationCode", r -> {
            String code = digits(4);
            store.captchaCodes.put(String.valueOf(r.get("randomKey")), code);
            return new BackendServer.Raw(captchaImage(code), "image/png");
        });

        // an SMS code; a request that carries a random key must first pass the image captcha,
        // which serves one try
        server.route(API + "sendMobileCode/getAliMobileCode", r -> {
            String mobile = r.get("mobile");
            if (blank(mobile) || !mobile.matches("1\\d{10}")) {
                return json("success", false, "message", "手机号格式不正确");
            }
            String key = r.get("randomKey");
            if (!blank(key)) {
                String expected = store.captchaCodes.remove(key);
                if (expected == null || !expected.equalsIgnoreCase(String.valueOf(r.get("vCode")))) {
                    return json("success", false, "message", "图形验证码错误");
                }
            }
            // No text message goes out here, though the answer says one was sent: the six digits
            // only wait in store.smsCodes, keyed by the number, until a later useCode matches and
            // removes them.
            store.smsCodes.put(mobile, digits(6));
            return json("success", true, "message", "验证码已发送");
        });

        // an SMS code to the phone number of the given user
        server.route(API + "sendMobileCode/getUserCode", r -> {
            Store.User u = store.users.get(String.valueOf(r.get("usrId")));
            if (u == null || blank(u.mobile)) {
                return fail("用户不存在");
            }
            store.smsCodes.put(u.mobile, digits(6));
            return ok("message", "验证码已发送");
        });

        server.route(API + "register", r -> {
            String mobile = r.get("mobile");
            if (store.userByMobile(mobile) != null) {
                return fail("该手机号已注册");
            }
            if (blank(r.get("passwd"))) {
                return fail("密码不能为空");
            }
            if (!useCode(store, mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            store.register(mobile).password = r.get("passwd");
            return ok("message", "注册成功");
        });

        // log-in with account and password
        server.route(API + "login", r -> {
            Store.User u = store.userByMobile(r.get("code"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (u.password == null || !u.password.equals(r.get("passwd"))) {
                return fail("密码错误");
            }
            return loggedIn(u, "0");
        });

        // log-in with an SMS code
        server.route(API + "mobLogin", r -> {
            Store.User u = store.userByMobile(r.get("phone"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!useCode(store, r.get("phone"), r.get("code"))) {
                return fail("验证码错误");
            }
            return loggedIn(u, "0");
        });

        // log-in with an SMS code, registering a new number first (typeFlag "1": new user)
        server.route(API + "appLogin", r -> {
            String mobile = r.get("mobile");
            if (blank(mobile) || !useCode(store, mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            Store.User u = store.userByMobile(mobile);
            return u != null ? loggedIn(u, "0") : loggedIn(store.register(mobile), "1");
        });

        // QQ and WeChat log-in: a known account logs in; an unknown one is bound to a phone number
        // with its SMS code, or answered with errorCode "404" so that the app asks for one
        server.route(API + "tencentLogin", r -> thirdLogin(store, r, r.get("qqToken"), true));
        server.route(API + "weiXinLogin", r -> thirdLogin(store, r,
                blank(r.get("weiXinId")) ? r.get("weiXinToken") : r.get("weiXinId"), false));

        server.route(API + "reSetPwd", r -> {
            Store.User u = store.userByMobile(r.get("mobile"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (blank(r.get("passwd"))) {
                return fail("密码不能为空");
            }
            if (!useCode(store, u.mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            u.password = r.get("passwd");
            return ok("message", "密码已重置");
        });

        server.route(API + "changePwd", r -> {
            Store.User u = store.users.get(String.valueOf(r.get("usrId")));
            if (u == null) {
                return fail("用户不存在");
            }
            if (u.password == null || !u.password.equals(r.get("oldPasswd"))) {
                return fail("原密码错误");
            }
            if (blank(r.get("passwd"))) {
                return fail("密码不能为空");
            }
            u.password = r.get("passwd");
            return ok("message", "密码已修改");
        });

        // the signed-in user sets a password (after an SMS log-in)
        server.route(API + "appChangePwd", r -> {
            Store.User u = Api.me(store, r);
            if (u == null) {
                return fail("请先登录");
            }
            if (blank(r.get("passwd"))) {
                return fail("密码不能为空");
            }
            u.password = r.get("passwd");
            return ok("message", "密码已设置");
        });

        server.route(API + "user/mobileValidate", r -> {
            Store.User u = store.users.get(String.valueOf(r.get("usrId")));
            String mobile = r.get("mobile");
            if (u == null) {
                return fail("用户不存在");
            }
            Store.User other = store.userByMobile(mobile);
            if (other != null && other != u) {
                return fail("该手机号已被其他账号使用");
            }
            if (!useCode(store, mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            u.mobile = u.valMobile = u.loginName = mobile;
            return ok("message", "绑定成功");
        });

        server.route(API + "user/changeMobile", r -> {
            Store.User u = store.users.get(String.valueOf(r.get("usrId")));
            String mobile = r.get("newMobile");
            if (u == null) {
                return fail("用户不存在");
            }
            Store.User other = store.userByMobile(mobile);
            if (other != null && other != u) {
                return fail("该手机号已被其他账号使用");
            }
            if (!codeMatches(store, u.mobile, r.get("code"))) {
                return fail("当前手机验证码错误");
            }
            if (!useCode(store, mobile, r.get("newCode"))) {
                return fail("新手机验证码错误");
            }
            store.smsCodes.remove(u.mobile);
            u.mobile = u.valMobile = u.loginName = mobile;
            return ok("message", "更换成功");
        });

        // the public half of the key that pay passwords are encrypted with (X.509, Base64)
        server.route(API + "rsa/publicKeys", r -> {
            RSAPublicKey key = (RSAPublicKey) store.rsa.getPublic();
            return ok("pubkey", Base64.getEncoder().encodeToString(key.getEncoded()),
                    "pubmodules", key.getModulus().toString(16), "pubexponent", key.getPublicExponent().toString(16));
        });
    }

    /** The answer of a log-in: the user, the chat account and a new token (LoginResult's fields). */
    static Map<String, Object> loggedIn(Store.User u, String typeFlag) {
        u.token = UUID.randomUUID().toString();
        return ok("message", "登录成功", "obj", u, "usrId", u.id, "thirdId", u.thirdId, "thirdPwd", u.thirdPwd,
                "token", u.token, "typeFlag", typeFlag);
    }

    private static Map<String, Object> thirdLogin(Store store, Request r, String account, boolean qq) {
        if (blank(account)) {
            return fail("授权失败");
        }
        Store.User u = null;
        for (Store.User each : store.allUsers()) {
            if (account.equals(qq ? each.qqToken : each.weiXinId)) {
                u = each;
            }
        }
        String mobile = r.get("mobile");
        if (u == null && blank(mobile)) {
            Map<String, Object> m = fail("请绑定手机号");
            m.put("errorCode", "404");
            return m;
        }
        if (u == null) {
            if (!useCode(store, mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            u = store.userByMobile(mobile);
            if (u == null) {
                u = store.register(mobile);
            }
            if (qq) {
                u.qqToken = account;
            } else {
                u.weiXinId = account;
            }
        }
        return loggedIn(u, "0");
    }

    static boolean codeMatches(Store store, String mobile, String code) {
        return mobile != null && code != null && code.equals(store.smsCodes.get(mobile));
    }

    /** Checks an SMS code and uses it up. */
    static boolean useCode(Store store, String mobile, String code) {
        if (!codeMatches(store, mobile, code)) {
            return false;
        }
        store.smsCodes.remove(mobile);
        return true;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    // which of the seven segments (a b c d e f g) each digit lights
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    /** Draws the code as seven-segment digits (no fonts needed on a headless machine). */
    static byte[] captchaImage(String code) throws IOException {
        int w = 24, h = 40, pad = 6, t = 4;
        BufferedImage img = new BufferedImage(pad + code.length() * (w + pad), h + 2 * pad, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x2B, 0x5B, 0xA4));
        for (int i = 0; i < code.length(); i++) {
            int x = pad + i * (w + pad), y = pad;
            for (char s : SEGMENTS[code.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h / 2); break;
                    case 'c': g.fillRect(x + w - t, y + h / 2, t, h / 2); break;
                    case 'd': g.fillRect(x, y + h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h / 2, t, h / 2); break;
                    case 'f': g.fillRect(x, y, t, h / 2); break;
                    default: g.fillRect(x, y + h / 2 - t / 2, w, t); break;
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
