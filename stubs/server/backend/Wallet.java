/*
 * Part of the backend stand-in (see BackendServer): the wallet. The balance is the server's: it
 * changes only by what the server itself does (transfers between users, activity fees, cash
 * withdrawals). Recharge orders can be made, but Alipay and WeChat Pay are billing stand-ins that
 * never pay them. Pay passwords come as Base64(RSA(MD5(password))) with the key of
 * rsa/publicKeys, and are kept as the MD5.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import static backend.Api.API;
import static backend.Api.blank;
import static backend.Api.fail;
import static backend.Api.ok;

final class Wallet {
    private Wallet() {
    }

    /** The errorCode of a payment whose payer has no pay password yet (PayActResult.NOT_SET_PWD). */
    static final int NO_PAY_PASSWORD = 250;

    static void register(BackendServer server) {
        final Store store = server.store;

        server.route(API + "usrMoney/get", r -> {
            Store.User me = Api.me(store, r);
            return me == null ? fail("请先登录") : ok("obj", Api.json("usrId", me.id, "rmbMoney", store.balance(me.id).setScale(2, RoundingMode.HALF_UP)));
        });
        server.route(API + "usrMoney/isPayPwdSeted", r -> {
            Store.User me = Api.me(store, r);
            return me != null && me.payPassword != null ? ok() : fail("未设置支付密码");
        });
        // a new pay password, confirmed by an SMS code to the user's phone
        server.route(API + "usrMoney/saveUpdatePayPassord", r -> {
            Store.User me = Api.me(store, r);
            byte[] password = digest(store, r.get("tradePassword"));
            if (me == null || password == null) {
                return fail(me == null ? "请先登录" : "支付密码不正确");
            }
            if (!Accounts.useCode(store, me.mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            me.payPassword = password;
            return ok("message", "支付密码已设置");
        });
        server.route(API + "usrMoney/resetNewPayPwdByOldPayPwd", r -> {
            Store.User me = Api.me(store, r);
            byte[] password = digest(store, r.get("newPayPwd"));
            if (me == null || password == null) {
                return fail(me == null ? "请先登录" : "支付密码不正确");
            }
            if (!payPasswordMatches(store, me, r.get("oldPayPwd"))) {
                return fail("原支付密码错误");
            }
            me.payPassword = password;
            return ok("message", "支付密码已修改");
        });
        server.route(API + "usrMoney/payPwdValidate", r -> {
            Store.User me = Api.me(store, r);
            return me != null && payPasswordMatches(store, me, r.get("tradePassword")) ? ok() : fail("支付密码错误");
        });
        // the user's income and spending, newest first
        server.route(API + "usrMoney/page", r -> {
            Store.User me = Api.me(store, r);
            if (me == null) {
                return fail("请先登录");
            }
            List<Store.MoneyDetail> mine = Api.filter(store.moneyDetails, d -> d.usrId.equals(me.id));
            java.util.Collections.reverse(mine);
            return ok("rows", Api.page(mine, r));
        });

        // a recharge order; only a payment service could pay it
        server.route(API + "usrOrder/rechargeSave", r -> {
            Store.User me = Api.me(store, r);
            BigDecimal money = money(r.get("money"));
            if (me == null || money == null) {
                return fail(me == null ? "请先登录" : "金额不正确");
            }
            Store.Order o = order(store, me, money, r.get("orderMemo"), "recharge");
            o.payTypeFlag = Api.intOf(r.get("payTypeFlag"), 1);
            return ok("obj", o);
        });
        // a transfer order to another user, paid with payUseQianbao
        server.route(API + "usrOrder/payToFrd", r -> {
            Store.User me = Api.me(store, r);
            BigDecimal money = money(r.get("money"));
            if (me == null || !store.users.containsKey(r.get("toUsrId"))) {
                return fail("用户不存在");
            }
            if (me.id.equals(r.get("toUsrId"))) {
                return fail("不能转账给自己");
            }
            if (money == null) {
                return fail("金额不正确");
            }
            Store.Order o = order(store, me, money, r.get("orderMemo"), "transfer");
            o.toUsrId = r.get("toUsrId");
            return ok("obj", o);
        });
        server.route(API + "usrOrder/payUseQianbao", r -> {
            Store.User me = Api.me(store, r);
            Store.Order o = Api.find(store.orders, each -> each.orderNo.equals(r.get("orderNo")));
            if (me == null || o == null || !o.usrId.equals(me.id)) {
                return fail("订单不存在");
            }
            if (o.status == 1) {
                return fail("订单已支付");
            }
            if (o.toUsrId == null) {
                return fail("充值订单不能用余额支付");
            }
            Map<String, Object> refused = checkPayment(store, me, r.get("encryptPwd"), o.orderMoney);
            if (refused != null) {
                return refused;
            }
            Store.User to = store.users.get(o.toUsrId);
            move(store, me.id, o.orderMoney, 0, "转账给" + to.usrName, o.orderMemo);
            move(store, to.id, o.orderMoney, 1, "来自" + me.usrName + "的转账", o.orderMemo);
            o.status = 1;
            return ok("message", "支付成功", "obj", o);
        });
        // Alipay and WeChat Pay: the order string and prepay fields for the payment stand-ins, which answer unpaid
        server.route(API + "usrOrder/alipay", r -> {
            Store.Order o = Api.find(store.orders, each -> each.orderNo.equals(r.get("orderNo")));
            return o == null || o.status == 1 ? fail("订单不存在或已支付")
                    : ok("orderString", "out_trade_no=" + o.orderNo + "&total_amount=" + o.orderMoney + "&subject=" + o.orderType);
        });
        server.route(API + "pay/weixin/wxpay", r -> {
            Store.Order o = Api.find(store.orders, each -> each.orderNo.equals(r.get("orderNo")));
            return o == null || o.status == 1 ? fail("订单不存在或已支付")
                    : ok("prepayid", "wx" + o.orderNo, "noncestr", Accounts.digits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "paySign", Accounts.digits(32), "package", "Sign=WXPay");
        });

        // cash withdrawal to one of the user's accounts; needs a passed real-name certification
        server.route(API + "tx/saveByPwd", r -> {
            Store.User me = Api.me(store, r);
            Store.Card card = Api.find(store.cards, c -> c.id.equals(r.get("cardId")));
            BigDecimal money = money(r.get("money"));
            if (me == null || card == null || !card.usrId.equals(me.id)) {
                return fail("提现账户不存在");
            }
            Store.Auth auth = store.auths.get(me.id);
            if (auth == null || auth.status != 1) {
                return fail("请先完成实名认证后再进行提现");
            }
            if (money == null) {
                return fail("金额不正确");
            }
            Map<String, Object> refused = checkPayment(store, me, r.get("encryptPwd"), money);
            if (refused != null) {
                return refused;
            }
            Store.Order o = order(store, me, money, "提现到" + card.cardNo, "cash");
            o.status = 1;
            move(store, me.id, money, 0, "提现", o.orderMemo).status = 0;
            return ok("message", "提现申请已提交", "obj", o);
        });

        server.route(API + "cardMag/save", r -> {
            Store.User u = Api.user(store, r, "usrId");
            if (u == null) {
                return fail("用户不存在");
            }
            if (blank(r.get("cardNo"))) {
                return fail("请输入账号");
            }
            if (Api.find(store.cards, c -> c.usrId.equals(u.id) && c.cardNo.equals(r.get("cardNo"))) != null) {
                return fail("该账号已添加");
            }
            Store.Card card = new Store.Card();
            card.id = store.nextId();
            card.usrId = u.id;
            card.cardType = Api.intOf(r.get("cardType"), 0);
            card.cardNo = r.get("cardNo");
            card.idx = Api.filter(store.cards, c -> c.usrId.equals(u.id)).size();
            store.cards.add(card);
            return ok("message", "保存成功", "obj", card);
        });
        server.route(API + "cardMag/findList", r -> {
            Store.User me = Api.me(store, r);
            return me == null ? fail("请先登录") : ok("rows", Api.filter(store.cards, c -> c.usrId.equals(me.id)));
        });
        // the default account is the first one the user added
        server.route(API + "cardMag/defaultCard", r -> {
            Store.User me = Api.me(store, r);
            Store.Card card = me == null ? null : Api.find(store.cards, c -> c.usrId.equals(me.id));
            return card == null ? fail("没有提现账户") : ok("obj", card);
        });
        // deleting an account, confirmed by an SMS code to the user's phone
        server.route(API + "cardMag/delCard", r -> {
            Store.Card card = Api.find(store.cards, c -> c.id.equals(r.get("id")));
            Store.User owner = card == null ? null : store.users.get(card.usrId);
            if (owner == null || (r.usrId != null && !r.usrId.equals(owner.id))) {
                return fail("提现账户不存在");
            }
            if (!Accounts.useCode(store, owner.mobile, r.get("code"))) {
                return fail("验证码错误");
            }
            store.cards.remove(card);
            return ok("message", "删除成功", "obj", card);
        });
        server.route(API + "cardMag/deleteById", r -> {
            Store.Card card = Api.find(store.cards, c -> c.id.equals(r.get("id")));
            if (card == null || (r.usrId != null && !r.usrId.equals(card.usrId))) {
                return fail("提现账户不存在");
            }
            store.cards.remove(card);
            return ok("message", "删除成功", "obj", card);
        });

        // the older app's bill of a paid voice call: kept as an unpaid order
        server.route(API + "userOrder/save", r -> {
            Store.User u = Api.user(store, r, "userId");
            BigDecimal money = money(r.get("orderMoney"));
            if (u == null || money == null) {
                return Api.json("success", false, "error", u == null ? "用户不存在" : "金额不正确");
            }
            Store.Order o = order(store, u, money, r.get("orderName"), r.get("orderType"));
            o.toUsrId = r.get("doctorId");
            return ok("obj", o);
        });
    }

    /** null when the user may pay the amount with the password, else the refusal. */
    static Map<String, Object> checkPayment(Store store, Store.User me, String encryptedPassword, BigDecimal amount) {
        if (me.payPassword == null) {
            Map<String, Object> m = fail("请先设置支付密码");
            m.put("errorCode", NO_PAY_PASSWORD);
            return m;
        }
        if (!payPasswordMatches(store, me, encryptedPassword)) {
            Map<String, Object> m = fail("支付密码错误");
            m.put("errorCode", 1);
            return m;
        }
        if (store.balance(me.id).compareTo(amount) < 0) {
            Map<String, Object> m = fail("余额不足");
            m.put("errorCode", 1);
            return m;
        }
        return null;
    }

    /** Adds (payType 1) or takes (payType 0) the amount to the user's balance and records it. */
    static Store.MoneyDetail move(Store store, String usrId, BigDecimal amount, int payType, String text, String memo) {
        store.balances.put(usrId, payType == 1 ? store.balance(usrId).add(amount) : store.balance(usrId).subtract(amount));
        Store.MoneyDetail d = new Store.MoneyDetail();
        d.id = store.nextId();
        d.usrId = usrId;
        d.payType = payType;
        d.payFlag = 0;
        d.rmbMoney = amount;
        d.moneyText = text;
        d.memo = memo == null ? "" : memo;
        store.moneyDetails.add(d);
        return d;
    }

    private static Store.Order order(Store store, Store.User u, BigDecimal money, String memo, String type) {
        Store.Order o = new Store.Order();
        o.id = store.nextId();
        o.orderNo = System.currentTimeMillis() + o.id;
        o.usrId = u.id;
        o.orderMoney = money;
        o.orderMemo = memo;
        o.orderType = type;
        store.orders.add(o);
        return o;
    }

    /** A positive amount in yuan (two decimals), or null. */
    private static BigDecimal money(String s) {
        BigDecimal m = Api.decimalOf(s);
        return m == null || m.signum() <= 0 ? null : m.setScale(2, RoundingMode.HALF_UP);
    }

    static boolean payPasswordMatches(Store store, Store.User u, String encrypted) {
        byte[] given = digest(store, encrypted);
        return u.payPassword != null && given != null && MessageDigest.isEqual(u.payPassword, given);
    }

    /**
     * The MD5 inside Base64(RSA(MD5)). Decrypting without padding leaves the message at the end of
     * the block whether the app padded it (PKCS#1, as a JVM's "RSA" does) or not (as Android's).
     */
    static byte[] digest(Store store, String encrypted) {
        if (blank(encrypted)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, store.rsa.getPrivate());
            byte[] block = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted));
            return Arrays.copyOfRange(block, block.length - 16, block.length);
        } catch (Exception e) {
            return null;
        }
    }
}
