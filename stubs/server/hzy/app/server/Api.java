// The API server replacement used by the start and by tests (not the product's server): in-memory state and endpoints.
package hzy.app.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** The endpoints the consumer app calls (see notes/api.md), over users, codes, carts, orders and so on kept in memory. */
final class Api {
    static final class Err extends RuntimeException {
        final int status;
        Err(int status, String msg) { super(msg); this.status = status; }
    }

    private static Err err(String msg) { return new Err(500, msg); }

    private static final long CODE_TTL = 5 * 60 * 1000L, DAY = 24 * 3600 * 1000L;
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("consumer/user/send_code", "consumer/user/register",
            "consumer/user/login", "consumer/user/update_password", "consumer/user/login_by_third"));
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new SecureRandom();
    private final String root;
    private final JsonObject seed;
    // catalogue (from the seed)
    private final List<Map<String, Object>> kinds = new ArrayList<>(), banners = new ArrayList<>(), shops = new ArrayList<>(),
            goods = new ArrayList<>(), coupons = new ArrayList<>(), news = new ArrayList<>(), riders = new ArrayList<>();
    private final Map<Integer, List<Object[]>> shopKinds = new HashMap<>();
    // state
    private final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>(), addresses = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>(), trades = new HashMap<>(), withdrawals = new HashMap<>();
    private final List<Map<String, Object>> cart = new ArrayList<>(), comments = new ArrayList<>(), userCoupons = new ArrayList<>(),
            bills = new ArrayList<>(), notices = new ArrayList<>(), feedback = new ArrayList<>();
    private final Set<String> collects = new HashSet<>(), shields = new HashSet<>(), noticeRead = new HashSet<>(), noticeHidden = new HashSet<>();
    private int seq = 1000, orderSeq;
    String lastTradeNo, msg;
    // the call in progress (calls are serialised)
    private Map<String, String> f;
    private Map<String, Object> me;

    Api(String root, JsonObject seed) {
        this.root = root;
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("kinds")) {
            JsonArray a = e.getAsJsonArray();
            String img = root + "img/kind" + a.get(0).getAsInt() + ".png";
            kinds.add(m("id", a.get(0).getAsInt(), "type", a.get(1).getAsInt(), "parentId", a.get(2).getAsInt(), "name", a.get(3).getAsString(), "img", img, "url", img));
        }
        int id = 1;
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonArray a = e.getAsJsonArray();
            String img = root + "img/banner" + id + ".png", link = a.get(4).getAsString().startsWith("/") ? root + a.get(4).getAsString().substring(1) : a.get(4).getAsString();
            banners.add(m("id", id++, "type", a.get(0).getAsInt(), "name", a.get(1).getAsString(), "url", img, "img", img, "skipType", a.get(2).getAsInt(),
                    "skipId", a.get(3).getAsInt(), "skipHtml", link, "skipUrl", link, "skipName", a.get(1).getAsString(), "skipWord", "", "isAdvert", 0));
        }
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            int sid = s.get("id").getAsInt();
            String logo = root + "img/shop" + sid + ".png";
            List<Object> disc = new ArrayList<>();
            for (JsonElement d : s.getAsJsonArray("discounts"))
                disc.add(m("useCondition", d.getAsJsonArray().get(0).getAsDouble(), "reducePrice", d.getAsJsonArray().get(1).getAsDouble()));
            Map<String, Object> shop = m("id", sid, "name", s.get("name").getAsString(), "logo", logo, "status", 1, "score", s.get("score").getAsDouble(),
                    "saleNum", s.get("saleNum").getAsInt(), "lat", s.get("lat").getAsDouble(), "lon", s.get("lon").getAsDouble(),
                    "startPrice", s.get("startPrice").getAsDouble(), "money", s.get("money").getAsDouble(), "packagePrice", s.get("packagePrice").getAsDouble(),
                    "duration", s.get("duration").getAsInt(), "maxDeliveryDistance", s.get("maxKm").getAsDouble(),
                    "startTime", s.getAsJsonArray("open").get(0).getAsString(), "endTime", s.getAsJsonArray("open").get(1).getAsString(),
                    "notice", s.get("notice").getAsString(), "localCity", "杭州市", "address", s.get("address").getAsString(), "phone", s.get("phone").getAsString(),
                    "landline", "", "authenticationInfo", m("businessPhoto", root + "img/licence" + sid + ".png"), "discountList", disc,
                    "parentCategoryId", s.get("parent").getAsInt(), "categoryId", s.get("cat").getAsInt());
            shops.add(shop);
            List<Object[]> sk = new ArrayList<>();
            for (JsonElement k : s.getAsJsonArray("kinds")) sk.add(new Object[]{k.getAsJsonArray().get(0).getAsInt(), k.getAsJsonArray().get(1).getAsString()});
            shopKinds.put(sid, sk);
            for (JsonElement g : s.getAsJsonArray("goods")) {
                JsonArray a = g.getAsJsonArray();
                int gid = a.get(0).getAsInt();
                String kindName = "";
                for (Object[] k : sk) if ((Integer) k[0] == a.get(1).getAsInt()) kindName = (String) k[1];
                String photo = root + "img/goods" + gid + ".png";
                int sale = 20 + gid * 37 % 300;
                List<Object> attrs = new ArrayList<>();
                for (int k = 0; a.size() > 6 && k < a.get(6).getAsJsonArray().get(0).getAsJsonArray().size(); k++) {
                    List<Object> specs = new ArrayList<>();
                    for (int j = 0; j < a.get(6).getAsJsonArray().get(1).getAsJsonArray().size(); j++) {
                        JsonArray sp = a.get(6).getAsJsonArray().get(1).getAsJsonArray().get(j).getAsJsonArray();
                        specs.add(m("id", gid + "-" + k + "-" + j, "name", sp.get(0).getAsString(), "price", sp.get(1).getAsString(), "cost", sp.get(2).getAsString()));
                    }
                    attrs.add(m("id", gid + "-" + k, "name", a.get(6).getAsJsonArray().get(0).getAsJsonArray().get(k).getAsString(), "goodsSpecList", specs));
                }
                goods.add(m("id", gid, "goodsId", gid, "shopId", sid, "goodsName", a.get(2).getAsString(), "price", a.get(3).getAsDouble(),
                        "originalPrice", a.get(4).getAsDouble(), "marketPrice", a.get(4).getAsDouble(), "photo", photo, "logo", photo, "goodsLogo", photo,
                        "description", a.get(2).getAsString() + "，" + s.get("name").getAsString() + "出品", "saleNum", sale, "monthSaleNum", sale, "monthSales", sale,
                        "packagePrice", s.get("packagePrice").getAsDouble(), "goodsCategoryId", String.valueOf(a.get(1).getAsInt()), "goodsCategoryName", kindName,
                        "categoryId", String.valueOf(a.get(1).getAsInt()), "categoryName", kindName, "isRecommend", a.get(5).getAsInt(), "status", 1, "stock", 999,
                        "goodsAttr", attrs, "goodsSpec", new ArrayList<>(), "numGood", 0));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonArray a = e.getAsJsonArray();
            coupons.add(m("id", a.get(0).getAsInt(), "shopId", a.get(1).getAsInt(), "useType", a.get(2).getAsInt(), "money", a.get(3).getAsDouble(),
                    "useCondition", a.get(4).getAsDouble(), "days", a.get(5).getAsInt(), "isRecommend", a.get(6).getAsInt(), "description", a.get(7).getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonArray a = e.getAsJsonArray();
            news.add(m("id", a.get(0).getAsInt(), "title", a.get(1).getAsString(), "contentHtml", a.get(2).getAsString(), "content", a.get(2).getAsString(),
                    "photo", root + "img/news" + a.get(0).getAsInt() + ".png", "url", "", "createTime", System.currentTimeMillis(), "isPraise", 0, "praiseNum", "0",
                    "isCollect", 0, "commentNum", 0, "userInfo", m("id", 0, "nickname", "差纳", "headIcon", "", "isCare", 0)));
        }
        for (JsonElement e : seed.getAsJsonArray("notices"))
            notices.add(m("id", ++seq, "userId", 0, "type", 0, "title", e.getAsJsonArray().get(0).getAsString(), "content", e.getAsJsonArray().get(1).getAsString(), "createTime", System.currentTimeMillis()));
        for (JsonElement e : seed.getAsJsonArray("riders")) {
            JsonArray a = e.getAsJsonArray();
            riders.add(m("id", a.get(0).getAsInt(), "userId", a.get(0).getAsInt(), "nickname", a.get(1).getAsString(), "lat", a.get(2).getAsDouble(),
                    "lon", a.get(3).getAsDouble(), "account", a.get(4).getAsString(), "headIcon", root + "img/rider.png"));
        }
    }

    // ---- test hooks (through ApiServer) ----

    synchronized String lastCode(String phone) { Object[] c = codes.get(phone); return c == null ? null : (String) c[0]; }

    synchronized boolean confirmPayment(String tradeNo) {
        Map<String, Object> t = trades.get(tradeNo);
        if (t == null || (Boolean) t.get("paid")) return false;
        t.put("paid", true);
        Map<String, Object> u = users.get(I(t, "userId"));
        if ("recharge".equals(t.get("kind"))) {
            u.put("balance", r2(D(u, "balance") + D(t, "amount")));
            bill(u, 0, D(t, "amount"), "余额充值", null);
        } else {
            for (Object oid : (List<?>) t.get("orders")) {
                Map<String, Object> o = orders.get(oid);
                if (o != null && I(o, "status") != 11) paid(u, o, "goods".equals(t.get("kind")));
            }
        }
        return true;
    }

    private final Set<Integer> hiddenBannerTypes = new HashSet<>();

    synchronized void setBannersShown(int type, boolean shown) { if (shown) hiddenBannerTypes.remove(type); else hiddenBannerTypes.add(type); }

    synchronized void setVersion(int softType, String version, String downloadUrl, String description, boolean force) {
        JsonObject v = new JsonObject();
        v.addProperty("softType", softType);
        v.addProperty("version", version);
        v.addProperty("downloadUrl", downloadUrl);
        v.addProperty("description", description);
        v.addProperty("isForceUpdating", force);
        seed.add("version", v);
    }

    synchronized String userValue(String phone, String key) {
        Map<String, Object> u = byPhone(phone);
        return u == null || u.get(key) == null ? null : String.valueOf(u.get(key));
    }

    synchronized void setOrderStatus(String orderId, int status) { order(orderId, false).put("status", status); }

    synchronized void setErrandGoodsPrice(String orderId, double price) {
        Map<String, Object> d = M(order(orderId, false), "orderRunErrandDetail");
        d.put("goodsPrice", price);
        d.put("goodsPaymentStatus", 0);
        d.put("takeGoodsPics", root + "img/bought.png");
    }

    // ---- dispatch ----

    synchronized Object call(String path, Map<String, String> form, String token) {
        f = form;
        me = null;
        msg = "操作成功";
        if (token != null && !token.isEmpty()) {
            Integer uid = tokens.get(token);
            if (uid != null) me = users.get(uid);
            else if (!OPEN.contains(path)) throw new Err(401, "登录已失效，请重新登录");
        }
        switch (path) {
            // account
            case "consumer/user/send_code": return sendCode();
            case "consumer/user/register": return register();
            case "consumer/user/login": return login();
            case "consumer/user/update_band_phone": return bindPhone();
            case "consumer/user/update_password": return updatePwd();
            case "consumer/user/login_by_third": return thirdLogin();
            case "consumer/user/info": return userInfo();
            case "consumer/user/update_info": return updateInfo();
            case "consumer/user/invite": return person(me(), true);
            case "consumer/user/page": return invitees();
            case "notice/list_user": return usersByIds();
            case "user/shield": return toggle(shields, me().get("id") + ":" + i("targetId", 0), "已拉黑", "已取消拉黑");
            // wallet
            case "consumer/user/wallet_bill_list": return page(filter(bills, "userId", me().get("id"), "type", i("type", 0)));
            case "consumer/user/withdrawal": return withdraw();
            case "consumer/user/withdrawal_info": return own(withdrawals.get(s("withdrawalId")), "记录不存在");
            case "payment/recharge_balance": return recharge();
            case "consumer/platform/getDataDict": return dict();
            // catalogue
            case "consumer/platform/category_list": return kindList();
            case "consumer/platform/bannerList": return hiddenBannerTypes.contains(i("type", 0)) ? new ArrayList<>() : filter(banners, "type", i("type", 0));
            case "consumer/platform/top_search": return hotList();
            case "consumer/user/getNearbyHorsemanAmount": return riders();
            case "consumer/platform/news_list": return page(news);
            case "information/info": return find(news, "id", i("informationId", 0), "内容不存在");
            case "consumer/notice/page": return noticePage();
            case "notice/simpleMsg": return noticeSummary();
            case "notice/batch_delete": return deleteNotices();
            case "consumer/platform/getProtocol": return protocol();
            case "consumer/platform/getHorsemanTemperature": return m("isShow", 1, "content", seed.get("temperature").getAsString());
            case "consumer/platform/feedback": return feedback();
            case "consumer/shop/list": return shopList();
            case "consumer/shop/info": return shopView(shop(i("shopId", 0)), here());
            case "consumer/shop/category_goods_list": return shopGoods();
            case "consumer/shop/goodsPage": return goodsPage();
            case "consumer/shop/goodsInfo": return new LinkedHashMap<>(find(goods, "id", i("goodsId", 0), "商品不存在"));
            case "consumer/shop/coupon_list": return couponList();
            case "consumer/user/userCoupon_add": return claimCoupon();
            case "consumer/user/userCoupon_list": return userCouponList();
            case "consumer/user/collect": return toggle(collects, me().get("id") + ":" + shop(i("targetId", 0)).get("id"), "收藏成功", "已取消收藏");
            case "consumer/user/collectPage": return collectPage();
            // cart and orders
            case "consumer/shop/shoppingCartJoin": return cartJoin();
            case "consumer/shop/shoppingCartPage": return cartPage();
            case "consumer/shop/shoppingCartDelete": return cartDelete();
            case "consumer/shop/getDeliverPrice": return deliverPrice();
            case "consumer/platform/getTakeOutDataDict": return errandPrice(point("alat", "alon"), point("blat", "blon"), d("weight"), d("stepFloor"));
            case "consumer/order/predictOrderInfo": return predictErrand();
            case "consumer/order/predictReplaceDriveOrderInfo": return driveQuote(point("startLat", "startLon"), point("endLat", "endLon"));
            case "consumer/order/createOrder": return createOrder();
            case "consumer/order/payGoodsOrder": return payOrder(false);
            case "consumer/order/payRunErrandGoods": return payOrder(true);
            case "consumer/order/orderList": return orderList();
            case "consumer/order/orderInfo": return order(s("orderId"), true);
            case "consumer/order/orderCancel": return cancelOrder();
            case "consumer/order/orderDelete": return deleteOrder();
            // comments
            case "consumer/shop/comment": return addComment();
            case "consumer/shop/comment_list": return commentList();
            case "consumer/shop/comment_del": return deleteComment();
            // addresses
            case "consumer/user/receiverAddrPage": return addressPage();
            case "consumer/user/receiverAddrSave": return saveAddress(null);
            case "consumer/user/receiverAddrUpdate": return saveAddress(address(i("id", 0)));
            case "consumer/user/receiverAddrDelete": return deleteAddress();
            default: throw new Err(404, "no such endpoint");
        }
    }

    // ---- account ----

    private Object sendCode() {
        String phone = phone("phone");
        int action = i("action", 0);
        Map<String, Object> u = byPhone(phone);
        if (action == 0 && u != null) throw err("该手机号已注册");
        if (action == 1 && u != null) throw err("该手机号已被绑定");
        if ((action == 2 || action == 3) && u == null) throw err("该手机号未注册");
        codes.put(phone, new Object[]{String.valueOf(100000 + rnd.nextInt(900000)), System.currentTimeMillis()});
        msg = "验证码已发送";
        return null;
    }

    private void checkCode(String phone) {
        Object[] c = codes.get(phone);
        if (c == null || !c[0].equals(s("code"))) throw err("验证码错误");
        codes.remove(phone);
        if (System.currentTimeMillis() - (Long) c[1] > CODE_TTL) throw err("验证码已过期，请重新获取");
    }

    private Object register() {
        String phone = phone("phone");
        if (byPhone(phone) != null) throw err("该手机号已注册");
        Map<String, Object> parent = null;
        if (!s("inviteCode").isEmpty() && (parent = find(users.values(), "inviteCode", s("inviteCode").toUpperCase())) == null) throw err("邀请码不存在");
        String pwd = password("password");
        checkCode(phone);
        Map<String, Object> u = newUser(phone, "");
        u.put("password", hash(pwd));
        if (parent != null) { u.put("parentId", parent.get("id")); u.put("grandpaId", parent.get("parentId")); }
        return loginInfo(u);
    }

    private Object login() {
        String phone = phone("account");
        Map<String, Object> u = byPhone(phone);
        if (u == null) throw err("该手机号未注册");
        if (i("entryType", 0) == 1) checkCode(phone);
        else if (!hash(s("password")).equals(u.get("password"))) throw err("密码错误");
        return loginInfo(u);
    }

    private Object bindPhone() {
        Map<String, Object> u = me();
        String phone = phone("account");
        Map<String, Object> other = byPhone(phone);
        if (other != null && other != u) throw err("该手机号已被绑定");
        String pwd = s("password").isEmpty() ? null : password("password");
        checkCode(phone);
        u.put("phone", phone);
        if (pwd != null) u.put("password", hash(pwd));
        return loginInfo(u);
    }

    private Object updatePwd() {
        String phone = phone("account");
        Map<String, Object> u = byPhone(phone);
        if (u == null) throw err("该手机号未注册");
        if (!s("password").isEmpty() && !hash(s("password")).equals(u.get("password"))) throw err("原密码错误");
        String pwd = password("newPassword");
        checkCode(phone);
        u.put("password", hash(pwd));
        msg = "密码修改成功";
        return loginInfo(u);
    }

    private Object thirdLogin() {
        String openid = s("account");
        if (openid.isEmpty()) throw err("授权失败");
        Map<String, Object> u = find(users.values(), "openid", i("type", 2) + ":" + openid);
        if (u == null) {
            u = newUser("", s("nickname"));
            u.put("openid", i("type", 2) + ":" + openid);
            u.put("headIcon", s("headIcon"));
        }
        return loginInfo(u);
    }

    private Object userInfo() {
        int id = i("userId", 0);
        if (id == -666) return m("id", -666, "userId", -666, "nickname", "客服中心", "headIcon", root + "img/kefu.png", "username", "客服中心",
                "vipStatus", 0, "isShield", 0, "fansNum", "0", "account", "", "phone", "");
        Map<String, Object> u = users.get(id);
        if (u == null) return find(riders, "id", id, "用户不存在");
        return person(u, u == me);
    }

    private Object updateInfo() {
        Map<String, Object> u = me();
        if (i("id", 0) != I(u, "id")) throw err("无权修改该用户");
        if (f.containsKey("nickname") && s("nickname").isEmpty()) throw err("请输入昵称");
        for (String k : new String[]{"nickname", "headIcon", "localCity", "registrationId"}) if (f.containsKey(k)) u.put(k, s(k));
        if (f.containsKey("lat") && f.containsKey("lon")) { u.put("lat", d("lat")); u.put("lon", d("lon")); }
        msg = "修改成功";
        return null;
    }

    private Object invitees() {
        Object id = me().get("id");
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> u : users.values())
            if ((f.containsKey("parentId") && id.equals(u.get("parentId"))) || (f.containsKey("grandpaId") && id.equals(u.get("grandpaId")))) r.add(person(u, false));
        return page(r);
    }

    private Object usersByIds() {
        List<Object> r = new ArrayList<>();
        for (JsonElement e : json(s("ids"), "[]").getAsJsonArray()) {
            Map<String, Object> u = users.get(e.getAsInt());
            if (u != null) r.add(person(u, false));
        }
        return r;
    }

    private Map<String, Object> newUser(String phone, String nickname) {
        int id = ++seq;
        String code;
        do code = Integer.toString(100000 + rnd.nextInt(900000), 36).toUpperCase(); while (find(users.values(), "inviteCode", code) != null);
        Map<String, Object> u = m("id", id, "phone", phone, "password", "", "nickname", nickname.isEmpty() ? "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : id) : nickname,
                "headIcon", "", "balance", 0.0, "integral", 0.0, "inviteCode", code, "parentId", 0, "grandpaId", 0, "openid", "", "registrationId", "",
                "lat", 0.0, "lon", 0.0, "localCity", "", "createTime", System.currentTimeMillis());
        users.put(id, u);
        return u;
    }

    private Map<String, Object> loginInfo(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, I(u, "id"));
        Map<String, Object> r = person(u, true);
        r.put("token", token);
        return r;
    }

    private Map<String, Object> person(Map<String, Object> u, boolean self) {
        Map<String, Object> p = m("id", u.get("id"), "userId", u.get("id"), "account", self ? u.get("phone") : "", "phone", self ? u.get("phone") : "", "nickname", u.get("nickname"),
                "headIcon", u.get("headIcon"), "username", "CN" + u.get("id"), "vipStatus", 0, "fansNum", "0", "createTime", u.get("createTime"),
                "isShield", me != null && shields.contains(me.get("id") + ":" + u.get("id")) ? 1 : 0);
        if (self) {
            int usable = 0;
            for (Map<String, Object> c : userCoupons) if (c.get("userId").equals(u.get("id")) && couponStatus(c) == 1) usable++;
            int invited = 0;
            for (Map<String, Object> x : users.values()) if (u.get("id").equals(x.get("parentId"))) invited++;
            p.putAll(m("balance", u.get("balance"), "integral", u.get("integral"), "couponNum", (double) usable, "inviteCode", u.get("inviteCode"), "subordinateNum", invited,
                    "lat", u.get("lat"), "lon", u.get("lon"), "localCity", u.get("localCity"),
                    "walletInfo", m("id", u.get("id"), "userId", u.get("id"), "balance", u.get("balance"), "integral", u.get("integral"), "gold", 0.0)));
        }
        return p;
    }

    // ---- wallet ----

    private Object withdraw() {
        Map<String, Object> u = me();
        double amount = d("amount");
        if (amount <= 0) throw err("请输入提现金额");
        if (s("account").isEmpty() || s("name").isEmpty()) throw err("请填写收款账户和姓名");
        if (amount > D(u, "balance")) throw err("余额不足");
        int id = ++seq;
        u.put("balance", r2(D(u, "balance") - amount));
        withdrawals.put(String.valueOf(id), m("id", id, "userId", u.get("id"), "accountType", i("accountType", 0), "account", s("account"), "name", s("name"),
                "money", amount, "status", 0, "content", "", "createTime", System.currentTimeMillis(), "updateTime", System.currentTimeMillis()));
        bill(u, 0, -amount, "余额提现", String.valueOf(id));
        msg = "提现申请已提交";
        return null;
    }

    private Object recharge() {
        double money = d("money");
        if (money <= 0) throw err("请输入充值金额");
        Map<String, Object> t = trade("recharge", new ArrayList<>(), money);
        msg = "请完成支付";
        return payString(i("pay", -1), t, "余额充值");
    }

    private Object dict() {
        JsonElement v = seed.getAsJsonObject("dict").get(s("id"));
        if (v == null) throw err("配置不存在");
        return m("id", i("id", 0), "name", "", "value", v.getAsString());
    }

    private void bill(Map<String, Object> u, int type, double money, String description, String orderId) {
        bills.add(0, m("id", ++seq, "userId", u.get("id"), "type", type, "money", r2(money), "description", description, "orderId", orderId, "createTime", System.currentTimeMillis()));
    }

    // ---- catalogue ----

    private Object kindList() {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> k : kinds)
            if (I(k, "type") == i("type", 0) && (!f.containsKey("parentId") || I(k, "parentId") == i("parentId", 0)) && S(k, "name").contains(s("content")))
                r.add(k);
        return r;
    }

    private Object hotList() {
        List<Object> r = new ArrayList<>();
        int id = 1;
        for (JsonElement e : seed.getAsJsonArray("hot")) r.add(m("id", id++, "name", e.getAsString()));
        return r;
    }

    private Object riders() {
        double[] p = point("lat", "lon");
        List<Object> near = new ArrayList<>();
        if (p != null) for (Map<String, Object> r : riders) if (km(p, new double[]{D(r, "lat"), D(r, "lon")}) <= 5) near.add(r);
        return m("horsemanAmount", near.size(), "horsemanList", near);
    }

    private Object noticePage() {
        Object uid = me().get("id");
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> n : notices) {
            String key = uid + ":" + n.get("id");
            if ((I(n, "userId") == 0 || n.get("userId").equals(uid)) && !noticeHidden.contains(key) && (i("type", 100) == 100 || I(n, "type") == i("type", 100))) r.add(n);
        }
        Collections.reverse(r);
        Map<String, Object> p = page(r);
        for (Object n : (List<?>) p.get("list")) noticeRead.add(uid + ":" + ((Map<?, ?>) n).get("id"));
        return p;
    }

    private Object noticeSummary() {
        Object uid = me().get("id");
        List<Object> r = new ArrayList<>();
        for (int type = 0; type <= 1; type++) {
            String content = null;
            Object time = 0L;
            int unread = 0;
            for (Map<String, Object> n : notices) {
                if (I(n, "type") != type || !(I(n, "userId") == 0 || n.get("userId").equals(uid)) || noticeHidden.contains(uid + ":" + n.get("id"))) continue;
                content = S(n, "content");
                time = n.get("createTime");
                if (!noticeRead.contains(uid + ":" + n.get("id"))) unread++;
            }
            if (content != null) r.add(m("type", type, "title", type == 0 ? "系统通知" : "订单消息", "content", content, "notReadNum", unread, "createTime", time));
        }
        return r;
    }

    private Object deleteNotices() {
        Object uid = me().get("id");
        for (String id : s("noticeIds").split(",")) if (!id.trim().isEmpty()) noticeHidden.add(uid + ":" + id.trim());
        return null;
    }

    private Object protocol() {
        if (i("type", 0) == -10) return m("content", gson.toJson(seed.get("version")), "isShow", 1);
        JsonElement x = seed.getAsJsonObject("xieyi").get(String.valueOf(i("type", 0)));
        if (x == null) throw err("协议不存在");
        return m("content", x.getAsString(), "isShow", 1);
    }

    private Object feedback() {
        if (s("content").isEmpty()) throw err("请输入反馈内容");
        feedback.add(m("userId", me().get("id"), "content", s("content"), "picture", s("picture"), "phone", s("phone"), "createTime", System.currentTimeMillis()));
        msg = "提交成功，感谢您的反馈";
        return null;
    }

    private Map<String, Object> shop(int id) { return find(shops, "id", id, "商家不存在"); }

    private Map<String, Object> shopView(Map<String, Object> s, double[] at) {
        Map<String, Object> v = new LinkedHashMap<>(s);
        double dist = at == null ? 0 : r2(km(at, new double[]{D(s, "lat"), D(s, "lon")}));
        v.put("distance", dist);
        v.put("duration", I(s, "duration") + (int) Math.ceil(dist * 3));
        v.put("isBetweenRange", dist <= D(s, "maxDeliveryDistance") ? 1 : 0);
        v.put("isCollect", me != null && collects.contains(me.get("id") + ":" + s.get("id")) ? 1 : 0);
        List<Object> cl = new ArrayList<>();
        for (Map<String, Object> c : coupons) if (I(c, "shopId") == I(s, "id") || (I(c, "shopId") == 0 && I(c, "useType") == 0)) cl.add(couponView(c));
        v.put("couponList", cl);
        v.put("goodsList", new ArrayList<>());
        return v;
    }

    private Object shopList() {
        double[] at = here();
        String kw = s("content");
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> s : shops) {
            if (f.containsKey("parentCategoryId") && I(s, "parentCategoryId") != i("parentCategoryId", 0)) continue;
            if (f.containsKey("categoryId") && I(s, "categoryId") != i("categoryId", 0)) continue;
            Map<String, Object> v = shopView(s, at);
            if (i("isCoupon", 0) == 1 && ((List<?>) v.get("couponList")).isEmpty()) continue;
            boolean hit = kw.isEmpty() || S(s, "name").contains(kw);
            for (Map<String, Object> g : goods) hit |= g.get("shopId").equals(s.get("id")) && S(g, "goodsName").contains(kw);
            if (hit) r.add(v);
        }
        final int sort = i("sort", 0);
        r.sort(new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                switch (sort) {
                    case 1: return Integer.compare(((List<?>) b.get("discountList")).size(), ((List<?>) a.get("discountList")).size());
                    case 2: return Double.compare(D(a, "distance"), D(b, "distance"));
                    case 3: return Integer.compare(I(b, "saleNum"), I(a, "saleNum"));
                    case 4: return Double.compare(D(a, "startPrice"), D(b, "startPrice"));
                    default: return Double.compare(D(b, "score"), D(a, "score"));
                }
            }
        });
        return page(r);
    }

    private Object shopGoods() {
        int sid = I(shop(i("shopId", 0)), "id");
        List<Object> r = new ArrayList<>();
        for (Object[] k : shopKinds.get(sid)) {
            List<Object> gl = filter(goods, "shopId", sid, "goodsCategoryId", String.valueOf(k[0]));
            if (!gl.isEmpty()) r.add(m("categoryId", String.valueOf(k[0]), "categoryName", k[1], "goodsList", gl));
        }
        return r;
    }

    private Object goodsPage() {
        List<Object> r = filter(goods, "shopId", I(shop(i("shopId", 0)), "id"));
        if (f.containsKey("isRecommend")) r = filter(r, "isRecommend", i("isRecommend", 0));
        return page(r);
    }

    // ---- coupons and favourites ----

    private Map<String, Object> couponView(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        boolean got = false;
        if (me != null) for (Map<String, Object> u : userCoupons) got |= u.get("userId").equals(me.get("id")) && u.get("couponId").equals(c.get("id"));
        v.put("isAlreadyReceive", got ? 1 : 0);
        v.put("shopInfo", shopInfo(I(c, "shopId")));
        return v;
    }

    private Map<String, Object> shopInfo(int shopId) {
        for (Map<String, Object> s : shops) if (I(s, "id") == shopId) return m("id", shopId, "name", s.get("name"), "logo", s.get("logo"));
        return m("id", 0, "name", "平台通用", "logo", "");
    }

    private Object couponList() {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> c : coupons)
            if ((!f.containsKey("useType") || I(c, "useType") == i("useType", 0)) && (!f.containsKey("shopId") || I(c, "shopId") == i("shopId", 0))
                    && (!f.containsKey("isRecommend") || I(c, "isRecommend") == i("isRecommend", 0))) r.add(couponView(c));
        return page(r);
    }

    private Object claimCoupon() {
        Map<String, Object> u = me();
        Map<String, Object> c = find(coupons, "id", i("couponId", 0), "优惠券不存在");
        for (Map<String, Object> x : userCoupons) if (x.get("userId").equals(u.get("id")) && x.get("couponId").equals(c.get("id"))) throw err("您已领取过该优惠券");
        long now = System.currentTimeMillis();
        Map<String, Object> uc = m("id", ++seq, "couponId", c.get("id"), "userId", u.get("id"), "useType", c.get("useType"), "shopId", c.get("shopId"),
                "shopInfo", shopInfo(I(c, "shopId")), "money", c.get("money"), "useCondition", c.get("useCondition"), "description", c.get("description"),
                "startTime", now, "endTime", now + I(c, "days") * DAY, "status", 1, "isAlreadyReceive", 1);
        userCoupons.add(uc);
        msg = "领取成功";
        return uc;
    }

    private int couponStatus(Map<String, Object> uc) {
        return I(uc, "status") == 1 && ((Number) uc.get("endTime")).longValue() < System.currentTimeMillis() ? 3 : I(uc, "status");
    }

    private Object userCouponList() {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> c : userCoupons)
            if (c.get("userId").equals(me().get("id")) && couponStatus(c) == i("status", 1) && (!f.containsKey("useType") || I(c, "useType") == i("useType", 0))
                    && (!f.containsKey("shopId") || I(c, "shopId") == 0 || I(c, "shopId") == i("shopId", 0))) {
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("status", couponStatus(c));
                r.add(v);
            }
        return page(r);
    }

    /** The user's coupon usable for this amount, or null when none is given; an unusable one is an error. */
    private Map<String, Object> coupon(int id, int useType, int shopId, double amount) {
        if (id <= 0) return null;
        for (Map<String, Object> c : userCoupons)
            if (I(c, "id") == id && c.get("userId").equals(me().get("id"))) {
                if (couponStatus(c) != 1 || I(c, "useType") != useType || (I(c, "shopId") != 0 && I(c, "shopId") != shopId) || amount < D(c, "useCondition"))
                    throw err("该优惠券不可用");
                return c;
            }
        throw err("优惠券不存在");
    }

    private Object collectPage() {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> s : shops) if (collects.contains(me().get("id") + ":" + s.get("id"))) r.add(shopView(s, here()));
        return page(r);
    }

    // ---- cart ----

    private Object cartJoin() {
        Map<String, Object> u = me(), s = shop(i("shopId", 0));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : json(s("items"), "[]").getAsJsonArray()) {
            JsonObject it = e.getAsJsonObject();
            Map<String, Object> g = goodsOf(s, it);
            int n = js(it, "num").isEmpty() ? 1 : (int) num(js(it, "num"));
            Map<?, ?> sp = spec(g, it);
            if (n > 0) rows.add(m("shoppingCartId", ++seq, "userId", u.get("id"), "shopId", s.get("id"), "goodsId", g.get("id"), "num", n,
                    "goodsAttrId", js(it, "goodsAttrId"), "goodsAttrName", js(it, "goodsAttrName"), "goodsSpecId", js(it, "goodsSpecId"),
                    "goodsSpecName", sp == null ? js(it, "goodsSpecName") : sp.get("name"), "price", sp == null ? g.get("price") : num((String) sp.get("price"))));
        }
        // a selection stands for the shop's lines; an empty one (a shop page that has not loaded the cart) leaves them
        if (!rows.isEmpty()) cart.removeAll(filter(cart, "userId", u.get("id"), "shopId", s.get("id")));
        cart.addAll(rows);
        msg = "已加入购物车";
        return null;
    }

    private Map<String, Object> goodsOf(Map<String, Object> s, JsonObject it) {
        Map<String, Object> g = find(goods, "id", (int) num(js(it, "goodsId")), "商品不存在");
        if (!g.get("shopId").equals(s.get("id"))) throw err("商品不属于该商家");
        return g;
    }

    /** The spec a goods line chose under its attribute (goodsAttr[].goodsSpecList[]); null for none. */
    private static Map<?, ?> spec(Map<String, Object> g, JsonObject it) {
        for (Object a : (List<?>) g.get("goodsAttr"))
            if (((Map<?, ?>) a).get("id").equals(js(it, "goodsAttrId")))
                for (Object sp : (List<?>) ((Map<?, ?>) a).get("goodsSpecList"))
                    if (((Map<?, ?>) sp).get("id").equals(js(it, "goodsSpecId"))) return (Map<?, ?>) sp;
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Object> cartLines(Map<String, Object> u, Object shopId) {
        List<Object> r = new ArrayList<>();
        for (Object o : filter(cart, "userId", u.get("id"), "shopId", shopId)) {
            Map<String, Object> row = (Map<String, Object>) o;
            Map<String, Object> g = new LinkedHashMap<>(find(goods, "id", I(row, "goodsId"), "商品不存在"));
            g.putAll(row);
            g.put("numGood", row.get("num"));
            g.put("goodsNum", row.get("num"));
            r.add(g);
        }
        return r;
    }

    private Object cartPage() {
        Map<String, Object> u = me();
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> s : shops) {
            List<Object> lines = cartLines(u, s.get("id"));
            if (lines.isEmpty()) continue;
            Map<String, Object> v = shopView(s, here());
            v.put("shopId", s.get("id"));
            v.put("goodsList", lines);
            v.put("packagePrice", sum(lines, "packagePrice"));
            v.put("discountPrice", discount(s, sum(lines, "price") + sum(lines, "packagePrice")));
            r.add(v);
        }
        return page(r);
    }

    private Object cartDelete() {
        for (String id : s("shoppingCartIds").split(","))
            if (!id.trim().isEmpty()) cart.removeAll(filter(cart, "userId", me().get("id"), "shoppingCartId", num(id.trim())));
        msg = "删除成功";
        return null;
    }

    private Object deliverPrice() {
        Map<String, Object> s = shop(i("shopId", 0));
        double[] at = i("receiverAddrId", 0) > 0 ? pointOf(address(i("receiverAddrId", 0))) : here();
        double dist = at == null ? 0 : r2(km(at, new double[]{D(s, "lat"), D(s, "lon")}));
        if (dist > D(s, "maxDeliveryDistance")) throw err("超出商家配送范围");
        return m("money", s.get("money"), "distance", dist);
    }

    private static double discount(Map<String, Object> s, double goodsSum) {
        double best = 0;
        for (Object o : (List<?>) s.get("discountList")) {
            Map<?, ?> d = (Map<?, ?>) o;
            if (goodsSum >= ((Number) d.get("useCondition")).doubleValue()) best = Math.max(best, ((Number) d.get("reducePrice")).doubleValue());
        }
        return best;
    }

    // ---- prices of errands and designated driving ----

    private Map<String, Object> errandPrice(double[] a, double[] b, double weight, double floors) {
        double dist = a == null || b == null ? 0 : r2(km(a, b));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        double distP = dist > 3 ? Math.ceil(dist - 3) * 2 : 0, weightP = weight > 5 ? Math.ceil(weight - 5) * 2 : 0;
        double night = hour >= 22 || hour < 6 ? 3 : 0, floorP = Math.max(0, floors);
        return m("takeOutBasePrice", 8.0, "finalTakeOutDistencePrice", distP, "finalTakeOutWeightPrice", weightP, "takeOutNightPrice", night,
                "finalTakeOutFloorPrice", floorP, "finalMoney", 8 + distP + weightP + night + floorP, "finalTakeOutDistence", dist,
                "finalTakeOutDiration", 15 + Math.ceil(dist * 4), "takeOutDistencePrice", 2.0, "takeOutWeightPrice", 2.0, "weight", weight);
    }

    private Object predictErrand() {
        double dist = r2(km(pointOf(address(i("orderReceiveAddrId", 0))), pointOf(address(i("orderTakeAddrId", 0)))));
        return m("distance", dist, "duration", 15 + (int) Math.ceil(dist * 4), "price", 0.0);
    }

    private Map<String, Object> driveQuote(double[] a, double[] b) {
        if (a == null || b == null) throw err("请选择起点和终点");
        double dist = r2(km(a, b));
        return m("distance", dist, "duration", 10 + (int) Math.ceil(dist * 2), "price", 28 + (dist > 5 ? Math.ceil(dist - 5) * 3 : 0));
    }

    // ---- orders ----

    private Object createOrder() {
        Map<String, Object> u = me();
        int type = i("type", 0), way = i("paymentType", -1);
        List<Map<String, Object>> made = new ArrayList<>();
        List<Map<String, Object>> used = new ArrayList<>();
        if (type == 0) {
            Map<String, Object> addr = i("receiverAddrId", 0) > 0 ? address(i("receiverAddrId", 0)) : null;
            if (addr == null) throw err("请选择收货地址");
            JsonArray entries = json(s("shopItems"), "[]").getAsJsonArray();
            if (entries.size() == 0) throw err("请选择商品");
            for (JsonElement e : entries) {
                JsonObject en = e.getAsJsonObject();
                Map<String, Object> s = shop((int) num(js(en, "shopId")));
                if (I(s, "status") == 0) throw err(s.get("name") + "休息中");
                List<Object> lines = new ArrayList<>();
                for (JsonElement ie : en.has("items") ? en.getAsJsonArray("items") : new JsonArray()) {
                    Map<String, Object> g = new LinkedHashMap<>(goodsOf(s, ie.getAsJsonObject()));
                    int n = (int) num(js(ie.getAsJsonObject(), "num"));
                    if (n <= 0) throw err("商品数量有误");
                    Map<?, ?> sp = spec(g, ie.getAsJsonObject());
                    if (sp != null) g.put("price", num((String) sp.get("price")));
                    g.putAll(m("numGood", n, "goodsNum", n, "num", n, "cost", r2(D(g, "price") * n), "goodsAttrId", js(ie.getAsJsonObject(), "goodsAttrId"),
                            "goodsSpecId", js(ie.getAsJsonObject(), "goodsSpecId"), "goodsAttrName", js(ie.getAsJsonObject(), "goodsAttrName"), "goodsSpecName", sp == null ? "" : sp.get("name")));
                    lines.add(g);
                }
                if (lines.isEmpty()) throw err("请选择商品");
                double goodsSum = r2(sum(lines, "price")), pack = r2(sum(lines, "packagePrice")), fee = D(s, "money");
                // as the shop page, packing counts toward the start price and 满减
                if (goodsSum + pack < D(s, "startPrice")) throw err("未达到起送价￥" + s.get("startPrice"));
                double dist = r2(km(pointOf(addr), new double[]{D(s, "lat"), D(s, "lon")}));
                if (dist > D(s, "maxDeliveryDistance")) throw err("收货地址超出" + s.get("name") + "的配送范围");
                int cid = js(en, "userCouponId").isEmpty() ? (made.isEmpty() ? i("userCouponId", 0) : 0) : (int) num(js(en, "userCouponId"));
                double disc = discount(s, goodsSum + pack);
                // the coupon is tested against the shop card's total, the amount the coupon list is given
                Map<String, Object> c = coupon(cid, 0, I(s, "id"), goodsSum + pack + fee - disc);
                double cs = c == null ? 0 : D(c, "money");
                Map<String, Object> o = newOrder(0, goodsSum + pack + fee, disc, cs, c);
                o.putAll(m("shopId", s.get("id"), "shopInfo", shopInfo(I(s, "id")), "goodsList", lines, "buyerRemark", js(en, "buyerRemark"),
                        "orderReceiverAddressInfo", new LinkedHashMap<>(addr),
                        "orderTakeAddrInfo", m("id", 0, "linkman", s.get("name"), "mobile", s.get("phone"), "address", s.get("address"), "area", s.get("address"),
                                "province", "浙江省", "city", "杭州市", "county", "", "lat", s.get("lat"), "lon", s.get("lon"), "sex", 0, "tag", 0),
                        "orderTakeOutDetail", m("deliveryDuration", I(s, "duration") + (int) Math.ceil(dist * 3), "packagePrice", pack, "deliveryPrice", fee,
                                "deliveryDistance", dist, "tablewareNum", en.has("orderDetail") ? js(en.getAsJsonObject("orderDetail"), "tablewareNum") : "")));
                made.add(o);
                if (c != null) used.add(c);
            }
        } else if (type == 2) {
            JsonObject j = json(s("orderDetail"), "{}").getAsJsonObject();
            int recvId = (int) num(js(j, "orderReceiveAddrId"));
            if (recvId <= 0) throw err("请选择收货地址");
            Map<String, Object> recv = address(recvId);
            int takeId = (int) num(js(j, "orderTakeAddrId"));
            Map<String, Object> take = takeId > 0 ? address(takeId) : null;
            double[] from = take != null ? pointOf(take) : pt(js(j, "purchasingAgentLat"), js(j, "purchasingAgentLon"));
            if (take == null && js(j, "purchasingAgentAddrType").equals("1") && from == null) throw err("请选择购买地址");
            Map<String, Object> p = errandPrice(from, pointOf(recv), num(js(j, "weight")), num(js(j, "stepFloor")));
            double tip = Math.max(0, num(js(j, "gratuity"))), total = D(p, "finalMoney") + tip;
            Map<String, Object> c = coupon(i("userCouponId", 0), 1, 0, total);
            Map<String, Object> o = newOrder(2, total, 0, c == null ? 0 : D(c, "money"), c);
            o.putAll(m("orderReceiverAddressInfo", new LinkedHashMap<>(recv), "goodsCategoryName", kindName(js(j, "goodsCategoryId")), "goodsWorthName", kindName(js(j, "goodsWorthId"))));
            if (take != null) o.put("orderTakeAddrInfo", new LinkedHashMap<>(take));
            Map<String, Object> d = M(o, "orderRunErrandDetail");
            d.putAll(m("type", (int) num(js(j, "type")), "goodsInfo", js(j, "goodsInfo"), "pickUpCode", String.valueOf(1000 + rnd.nextInt(9000)),
                    "gratuity", tip, "baseDeliveryPrice", p.get("takeOutBasePrice"), "weightSurcharge", p.get("finalTakeOutWeightPrice"),
                    "distanceSurcharge", p.get("finalTakeOutDistencePrice"), "nightSurcharge", p.get("takeOutNightPrice"), "floorSurcharge", p.get("finalTakeOutFloorPrice"),
                    "predictGoodsPrice", num(js(j, "predictGoodsPrice")), "purchasingAgentAddr", js(j, "purchasingAgentAddr"),
                    "purchasingAgentAddrType", (int) num(js(j, "purchasingAgentAddrType")), "takeTime", (long) num(js(j, "takeTime")),
                    "weight", num(js(j, "weight")), "name", js(j, "name"), "tel", js(j, "tel")));
            made.add(o);
            if (c != null) used.add(c);
        } else if (type == 3) {
            JsonObject j = json(s("orderDetail"), "{}").getAsJsonObject();
            if (js(j, "startAddr").isEmpty() || js(j, "endAddr").isEmpty()) throw err("请选择出发地和目的地");
            if (js(j, "tel").isEmpty()) throw err("请输入联系电话");
            double[] a = pt(js(j, "startLat"), js(j, "startLon")), b = pt(js(j, "endLat"), js(j, "endLon"));
            Map<String, Object> q = driveQuote(a, b);
            double total = D(q, "price") + Math.max(0, num(js(j, "gratuity")));
            Map<String, Object> c = coupon(i("userCouponId", 0), 2, 0, total);
            Map<String, Object> o = newOrder(3, total, 0, c == null ? 0 : D(c, "money"), c);
            Map<String, Object> d = M(o, "orderReplaceDriveDetail");
            for (String k : new String[]{"startAddr", "endAddr", "startLocationAddr", "endLocationAddr", "name", "tel", "carModel", "carNo"}) d.put(k, js(j, k));
            d.putAll(m("startLat", a[0], "startLon", a[1], "endLat", b[0], "endLon", b[1], "distance", q.get("distance")));
            orders.put(S(o, "id"), o);
            if (c != null) c.put("status", 2);
            notice(u, "代驾订单已提交，等待司机接单");
            msg = "下单成功";
            return "";
        } else throw err("不支持的订单类型");
        double total = 0;
        for (Map<String, Object> o : made) total += D(o, "actualPaymentSum");
        payable(u, way, r2(total));
        for (Map<String, Object> c : used) c.put("status", 2);
        for (Map<String, Object> o : made) orders.put(S(o, "id"), o);
        if (type == 0) for (Map<String, Object> o : made) cart.removeAll(filter(cart, "userId", u.get("id"), "shopId", o.get("shopId")));
        return pay(u, made, way, false);
    }

    private Map<String, Object> newOrder(int type, double orderSum, double discount, double couponSum, Map<String, Object> coupon) {
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%02d", orderSeq++ % 100);
        Map<String, Object> empty = m("id", 0, "linkman", "", "mobile", "", "sex", 0, "tag", 0, "province", "", "city", "", "county", "", "area", "", "address", "", "lat", 0.0, "lon", 0.0);
        return m("id", id, "userId", me().get("id"), "type", type, "status", 0, "paymentStatus", 0, "paymentType", i("paymentType", 0), "isComment", 0,
                "isRefund", 0, "refundPrice", 0.0, "createTime", System.currentTimeMillis(), "endTime", 0L, "buyerRemark", "", "shopId", 0,
                "shopInfo", m("id", 0, "name", "", "logo", ""), "goodsList", new ArrayList<>(), "orderSum", r2(orderSum), "discountSum", r2(discount), "couponSum", r2(couponSum),
                "actualPaymentSum", r2(Math.max(0, orderSum - discount - couponSum)), "userCouponId", coupon == null ? 0 : coupon.get("id"),
                "horsemanInfo", m("id", 0, "userId", 0, "nickname", "", "account", "", "headIcon", "", "lat", 0.0, "lon", 0.0),
                "orderReceiverAddressInfo", empty, "orderTakeAddrInfo", new LinkedHashMap<>(empty),
                "orderTakeOutDetail", m("deliveryDuration", 0, "packagePrice", 0.0, "deliveryPrice", 0.0, "deliveryDistance", 0.0, "tablewareNum", ""),
                "orderRunErrandDetail", m("type", 0, "goodsInfo", "", "takeGoodsPics", "", "goodsPrice", 0.0, "goodsPaymentStatus", 0, "pickUpCode", "",
                        "gratuity", 0.0, "baseDeliveryPrice", 0.0, "weightSurcharge", 0.0, "distanceSurcharge", 0.0, "nightSurcharge", 0.0, "floorSurcharge", 0.0,
                        "predictGoodsPrice", 0.0, "purchasingAgentAddr", "", "purchasingAgentAddrType", 0, "takeTime", 0L, "weight", 0.0),
                "orderReplaceDriveDetail", m("startAddr", "", "endAddr", "", "startLocationAddr", "", "endLocationAddr", "", "startLat", 0.0, "startLon", 0.0,
                        "endLat", 0.0, "endLon", 0.0, "name", "", "tel", "", "carModel", "", "carNo", "", "distance", 0.0),
                "goodsCategoryName", "", "goodsWorthName", "");
    }

    private Object payOrder(boolean errandGoods) {
        Map<String, Object> o = order(s("orderId"), true);
        int st = I(o, "status"), type = I(o, "type");
        if (errandGoods) {
            Map<String, Object> d = M(o, "orderRunErrandDetail");
            if (type != 2 || st == 11 || D(d, "goodsPrice") <= 0 || I(d, "goodsPaymentStatus") == 1) throw err("暂无需支付的商品费用");
        } else if (I(o, "paymentStatus") == 1 || st == 11 || st == 10 || (type == 3 ? st != 3 : st != 0)) throw err("该订单当前不可支付");
        o.put("paymentType", i("paymentType", 0));
        return pay(me(), Collections.singletonList(o), i("paymentType", -1), errandGoods);
    }

    /** Starts paying: balance and points pay at once from what the user holds; Alipay/WeChat answer a payment string and wait for the gateway. */
    private Object pay(Map<String, Object> u, List<Map<String, Object>> os, int way, boolean errandGoods) {
        double amount = 0;
        for (Map<String, Object> o : os) amount += errandGoods ? D(M(o, "orderRunErrandDetail"), "goodsPrice") : D(o, "actualPaymentSum");
        amount = r2(amount);
        if (amount > 0 && (way == 0 || way == 1)) {
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> o : os) ids.add(o.get("id"));
            msg = "请完成支付";
            return payString(way, trade(errandGoods ? "goods" : "order", ids, amount), errandGoods ? "跑腿商品费用" : "订单支付");
        }
        String key = payable(u, way, amount);
        u.put(key, r2(D(u, key) - amount));
        if (amount > 0) bill(u, key.equals("balance") ? 0 : 1, -amount, errandGoods ? "跑腿商品费用" : "订单支付", S(os.get(0), "id"));
        for (Map<String, Object> o : os) paid(u, o, errandGoods);
        msg = "支付成功";
        return "";
    }

    /** Which holding pays this amount at once ("" for a gateway); an error when the way is unknown or the holding too small. */
    private String payable(Map<String, Object> u, int way, double amount) {
        if (way < 0 || way > 3) throw err("请选择支付方式");
        if (amount > 0 && way < 2) return "";
        String key = way == 2 || amount <= 0 ? "balance" : "integral";
        if (D(u, key) < amount) throw err(way == 2 ? "余额不足" : "积分不足");
        return key;
    }

    private void paid(Map<String, Object> u, Map<String, Object> o, boolean errandGoods) {
        if (errandGoods) { M(o, "orderRunErrandDetail").put("goodsPaymentStatus", 1); return; }
        o.put("paymentStatus", 1);
        o.put("status", I(o, "type") == 3 ? 10 : 1);
        if (D(o, "actualPaymentSum") >= 1) {
            u.put("integral", D(u, "integral") + Math.floor(D(o, "actualPaymentSum")));
            bill(u, 1, Math.floor(D(o, "actualPaymentSum")), "消费获得积分", S(o, "id"));
        }
        notice(u, "订单" + o.get("id") + "已支付" + (I(o, "type") == 3 ? "，服务已完成" : "，等待接单"));
    }

    private Map<String, Object> trade(String kind, List<Object> orderIds, double amount) {
        String no = "PAY" + System.currentTimeMillis() + (++seq);
        Map<String, Object> t = m("tradeNo", no, "kind", kind, "userId", me().get("id"), "orders", orderIds, "amount", amount, "paid", false);
        trades.put(no, t);
        lastTradeNo = no;
        return t;
    }

    private String payString(int way, Map<String, Object> t, String subject) {
        String amount = String.format("%.2f", D(t, "amount"));
        if (way == 0) {
            String biz = gson.toJson(m("out_trade_no", t.get("tradeNo"), "total_amount", amount, "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
            String s = "app_id=replacement&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&timestamp=" + System.currentTimeMillis() + "&biz_content=" + biz;
            // The sign here is the lowercase hex SHA-256 of the unsigned string. The
            // sign_type=RSA2 it names in Alipay's app-pay order string means a Base64 RSA
            // signature over SHA-256 made with the merchant's private key.
            return s + "&sign=" + hash(s);
        }
        if (way == 1) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> w = m("appid", "replacement", "partnerid", "replacement", "prepayid", t.get("tradeNo"), "noncestr", nonce,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
            // WeChat Pay signs the APP payment parameters over their key=value pairs sorted by key
            // and joined with the merchant key, as uppercase MD5 or HMAC-SHA256. Here the sign is
            // the lowercase hex SHA-256 of the JSON of the other fields in insertion order, and
            // prepayid holds this server's trade number, not a prepay id from WeChat's order API.
            w.put("sign", hash(gson.toJson(w)));
            return gson.toJson(w);
        }
        throw err("请选择支付宝或微信支付");
    }

    private Object orderList() {
        Object uid = me().get("id");
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            int st = I(o, "status"), type = I(o, "type");
            boolean done = st == 10 || st == 11, due = !done && (type == 3 ? st == 3 : st == 0) && I(o, "paymentStatus") == 0;
            if (!o.get("userId").equals(uid) || (f.containsKey("type") && i("type", -1) >= 0 && type != i("type", -1))) continue;
            if (f.containsKey("status") && st != i("status", 0)) continue;
            if (f.containsKey("paymentStatus") && (i("paymentStatus", 0) == 0 ? !due : I(o, "paymentStatus") != 1)) continue;
            if (i("isInServer", 0) == 1 && (done || due)) continue;
            if (f.containsKey("isComment") && I(o, "isComment") != i("isComment", 0)) continue;
            r.add(o);
        }
        Collections.reverse(r);
        return page(r);
    }

    private Map<String, Object> order(String id, boolean own) {
        Map<String, Object> o = orders.get(id);
        if (o == null || (own && !o.get("userId").equals(me().get("id")))) throw err("订单不存在");
        return o;
    }

    private Object cancelOrder() {
        Map<String, Object> o = order(s("orderId"), true);
        int st = I(o, "status");
        if (!(st == 0 || (st == 1 && I(o, "type") != 3))) throw err("该订单当前不可取消");
        Map<String, Object> u = me();
        if (I(o, "paymentStatus") == 1) {
            o.put("isRefund", 1);
            o.put("refundPrice", o.get("actualPaymentSum"));
            if (I(o, "paymentType") == 2) {
                u.put("balance", r2(D(u, "balance") + D(o, "actualPaymentSum")));
                bill(u, 0, D(o, "actualPaymentSum"), "订单退款", S(o, "id"));
            }
        }
        for (Map<String, Object> c : userCoupons) if (c.get("id").equals(o.get("userCouponId"))) c.put("status", 1);
        o.put("status", 11);
        o.put("endTime", System.currentTimeMillis());
        notice(u, "订单" + o.get("id") + "已取消");
        msg = "订单已取消";
        return null;
    }

    private Object deleteOrder() {
        Map<String, Object> o = order(s("orderId"), true);
        if (I(o, "status") != 10 && I(o, "status") != 11) throw err("订单未完成，不能删除");
        orders.remove(S(o, "id"));
        msg = "删除成功";
        return null;
    }

    private void notice(Map<String, Object> u, String content) {
        notices.add(m("id", ++seq, "userId", u.get("id"), "type", 1, "title", "订单通知", "content", content, "createTime", System.currentTimeMillis()));
    }

    // ---- comments ----

    private Object addComment() {
        Map<String, Object> u = me(), o = order(s("orderId"), true);
        if (I(o, "type") != 0 || I(o, "status") != 10 || I(o, "isComment") != 0) throw err("该订单不可评价");
        double score = d("score");
        if (score < 1 || score > 5) throw err("请评分");
        if (s("content").isEmpty()) throw err("请输入评价内容");
        Map<String, Object> s = shop(I(o, "shopId"));
        comments.add(0, m("id", ++seq, "orderId", o.get("id"), "shopId", s.get("id"), "shopName", s.get("name"), "shopLogo", s.get("logo"), "userId", u.get("id"),
                "userNickname", u.get("nickname"), "userHeadIcon", u.get("headIcon"), "score", score, "content", s("content"), "url", s("url"),
                "replyContent", "", "replyTime", 0L, "createTime", System.currentTimeMillis()));
        o.put("isComment", 1);
        List<Object> all = filter(comments, "shopId", s.get("id"));
        s.put("score", Math.round(sum(all, "score") / all.size() * 10) / 10.0);
        msg = "评价成功";
        return null;
    }

    private Object commentList() {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> c : comments)
            if ((!f.containsKey("shopId") || I(c, "shopId") == i("shopId", 0)) && (!f.containsKey("userId") || I(c, "userId") == i("userId", 0))
                    && (!f.containsKey("isReply") || (((Number) c.get("replyTime")).longValue() > 0) == (i("isReply", 0) == 1))) r.add(c);
        return page(r);
    }

    private Object deleteComment() {
        Map<String, Object> c = find(comments, "id", i("commentId", 0), "评价不存在");
        if (!c.get("userId").equals(me().get("id"))) throw err("评价不存在");
        comments.remove(c);
        msg = "删除成功";
        return null;
    }

    // ---- addresses ----

    private Map<String, Object> address(int id) {
        Map<String, Object> a = addresses.get(id);
        if (a == null || !a.get("ownerId").equals(me().get("id"))) throw err("地址不存在");
        return a;
    }

    private Object addressPage() {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> a : addresses.values()) if (a.get("ownerId").equals(me().get("id"))) r.add(I(a, "isDefault") == 1 ? 0 : r.size(), a);
        return page(r);
    }

    private Object saveAddress(Map<String, Object> a) {
        if (s("linkman").isEmpty()) throw err("请输入联系人");
        phone("mobile");
        if (s("area").isEmpty() && s("address").isEmpty()) throw err("请选择地址");
        Object uid = me().get("id");
        boolean first = filter(new ArrayList<>(addresses.values()), "ownerId", uid).isEmpty();
        if (a == null) a = m("id", ++seq, "ownerId", uid, "isDefault", 0);
        for (String k : new String[]{"linkman", "mobile", "province", "city", "county", "area", "address"}) a.put(k, s(k));
        a.putAll(m("sex", i("sex", 0), "tag", i("tag", 0), "lat", d("lat"), "lon", d("lon")));
        if (first || i("isDefault", 0) == 1) {
            for (Map<String, Object> x : addresses.values()) if (x.get("ownerId").equals(uid)) x.put("isDefault", 0);
            a.put("isDefault", 1);
        }
        addresses.put(I(a, "id"), a);
        msg = "保存成功";
        return null;
    }

    private Object deleteAddress() {
        addresses.remove(I(address(i("receiverAddrId", 0)), "id"));
        msg = "删除成功";
        return null;
    }

    // ---- helpers ----

    private Map<String, Object> me() {
        if (me == null) throw new Err(401, "请先登录");
        return me;
    }

    private Map<String, Object> own(Map<String, Object> x, String missing) {
        if (x == null || !x.get("userId").equals(me().get("id"))) throw err(missing);
        return x;
    }

    private Object toggle(Set<String> set, String key, String on, String off) {
        boolean now = set.add(key);
        if (!now) set.remove(key);
        msg = now ? on : off;
        return null;
    }

    private Map<String, Object> byPhone(String phone) { return phone.isEmpty() ? null : find(users.values(), "phone", phone); }

    private String phone(String k) {
        if (!s(k).matches("1\\d{10}")) throw err("请输入正确的手机号");
        return s(k);
    }

    private String password(String k) {
        if (s(k).length() < 6) throw err("密码至少6位");
        return s(k);
    }

    private String kindName(String id) {
        for (Map<String, Object> k : kinds) if (String.valueOf(k.get("id")).equals(id)) return S(k, "name");
        return "";
    }

    private Map<String, Object> page(List<?> all) {
        int p = Math.max(1, i("page", 1)), l = i("limit", 10) > 0 ? i("limit", 10) : 10;
        int from = Math.min((p - 1) * l, all.size()), to = Math.min(from + l, all.size());
        return m("pageNum", p, "pageSize", l, "total", all.size(), "pages", (all.size() + l - 1) / l, "list", new ArrayList<>(all.subList(from, to)),
                "isFirstPage", p == 1, "isLastPage", to >= all.size(), "hasNextPage", to < all.size());
    }

    /** The location sent (lat/lon) or else the user's last uploaded one; null when unknown. */
    private double[] here() {
        double[] p = point("lat", "lon");
        return p != null || me == null ? p : pt(String.valueOf(me.get("lat")), String.valueOf(me.get("lon")));
    }

    private double[] point(String lat, String lon) { return pt(s(lat), s(lon)); }

    private static double[] pt(String lat, String lon) {
        try {
            double a = Double.parseDouble(lat), b = Double.parseDouble(lon);
            return a == 0 && b == 0 ? null : new double[]{a, b};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double[] pointOf(Map<String, Object> a) { return pt(String.valueOf(a.get("lat")), String.valueOf(a.get("lon"))); }

    private static double km(double[] a, double[] b) {
        if (a == null || b == null) return 0;
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]), dla = la2 - la1, dlo = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Sum of key * quantity (numGood) over goods lines, or of key over plain rows. */
    private static double sum(List<?> rows, String key) {
        double t = 0;
        for (Object o : rows) {
            Map<?, ?> r = (Map<?, ?>) o;
            t += ((Number) r.get(key)).doubleValue() * (r.containsKey("numGood") ? ((Number) r.get("numGood")).doubleValue() : 1);
        }
        return t;
    }

    private JsonElement json(String s, String empty) {
        try {
            return new JsonParser().parse(s.isEmpty() ? empty : s);
        } catch (RuntimeException e) {
            throw err("数据格式错误");
        }
    }

    private static String js(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static double num(String v) {
        try { return Double.parseDouble(v); } catch (RuntimeException e) { return 0; }
    }

    private String s(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }

    private int i(String k, int def) { return s(k).isEmpty() ? def : (int) num(s(k)); }

    private double d(String k) { return num(s(k)); }

    private static String hash(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> M(Map<String, Object> m, String k) { return (Map<String, Object>) m.get(k); }

    private static int I(Map<?, ?> m, String k) { return ((Number) m.get(k)).intValue(); }

    private static double D(Map<?, ?> m, String k) { return ((Number) m.get(k)).doubleValue(); }

    private static String S(Map<?, ?> m, String k) { return String.valueOf(m.get(k)); }

    /** Rows whose keys equal the given values (numbers compared by value). */
    private static List<Object> filter(List<?> rows, Object... kv) {
        List<Object> r = new ArrayList<>();
        outer:
        for (Object o : rows) {
            for (int i = 0; i < kv.length; i += 2) if (!same(((Map<?, ?>) o).get(kv[i]), kv[i + 1])) continue outer;
            r.add(o);
        }
        return r;
    }

    private static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? ((Number) a).doubleValue() == ((Number) b).doubleValue() : String.valueOf(a).equals(String.valueOf(b));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(Iterable<? extends Map<String, Object>> rows, String k, Object v) {
        for (Map<String, Object> r : rows) if (same(r.get(k), v)) return r;
        return null;
    }

    private static Map<String, Object> find(Iterable<? extends Map<String, Object>> rows, String k, Object v, String missing) {
        Map<String, Object> r = find(rows, k, v);
        if (r == null) throw err(missing);
        return r;
    }
}
