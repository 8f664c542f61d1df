/*
 * Part of the backend stand-in (see BackendServer): the in-memory data it answers from. Each
 * record class carries the field names of the app's class that reads it (named in its comment),
 * so Gson writes it in the shape the app binds; transient fields stay on the server.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class Store {
    /** A registered user, with the field names of the app's GenernalUser. */
    public static final class User {
        public String id;
        public String thirdId;
        public String usrName;
        public String nickName;
        public String loginName;
        public String mobile;
        public String valMobile;
        public String signature;
        public String region;
        public String travels;
        public String usrType = "0";
        public String status = "1";
        public Integer useSex;
        public Integer age;
        public Date birthDay;
        public Date createTime = new Date();
        public Integer isAuth = 0;
        public Integer isCar = 0;
        public Integer isDriving = 0;
        public String photoId;
        public String phoPath;
        public transient String password;
        public transient String token;
        /** The chat account's password, handed out at log-in with thirdId. */
        public transient String thirdPwd;
        /** The MD5 of the pay password, as the app sends it (RSA-encrypted). */
        public transient byte[] payPassword;
        public transient String backPhoto;
        public transient String qqToken;
        public transient String weiXinId;
        public transient Integer activeCnt;
    }

    /** A post, as the app's Post; counts, names and lists are filled in when it is answered. */
    public static final class Post {
        public String id;
        public String usrId;
        public Date createTime = new Date();
        public String usrName;
        public String usrMsg;
        public String headPhoPath;
        public String currAddr;
        public Double currXpos;
        public Double currYpos;
        public Integer browseTotal = 0;
        public Integer praiseTotal = 0;
        public Integer commentsTotal = 0;
        public Integer shareTimes = 0;
        public String sourceRefId;
        public Media mediaInfo;
        public String bbsLineId;
        public Integer bbsType = 0;
        /** 1 shown, 0 deleted; not sent: the app reads a post's itStatus as its local upload state. */
        public transient Integer itStatus = 1;
        public List<Picture> photosBbsList = new ArrayList<>();
        public List<Praise> praiseBbsList = new ArrayList<>();
        public List<Comment> commentsBbsList = new ArrayList<>();
    }

    /** A comment, as the app's CommentsBbs. */
    public static final class Comment {
        public String id;
        public String pId;
        public String commentsMsg;
        public String usrId;
        public String bbsId;
        public String usrName;
        public int useSex;
        public Long createTime = System.currentTimeMillis();
        public String headPhoPath;
        public Comment parent;
    }

    /** A like, as the app's PraiseBbs. */
    public static final class Praise {
        public String id;
        public String usrName;
        public String usrId;
        public String bbsId;
        public Long createTime = System.currentTimeMillis();
        public String headPhoPath;
    }

    /** A post's picture, as the app's PostPicture. */
    public static final class Picture {
        public String id;
        public String usrId;
        public String bbsId;
        public String phoName;
        public String phoPath;
        public String phoUrl;
        public String phoType;
        public long phoSize;
        public Integer width;
        public Integer height;
        public Long createTime = System.currentTimeMillis();
    }

    /** A video post's media, as the app's BbsMediaInfo. */
    public static final class Media {
        public String id;
        public String bbsId;
        public String mediaUrl;
        public Long mediaSize;
        public String frontImgurl;
        public Long frontImgsize;
        public Integer frontImgwidth;
        public Integer frontImgheight;
        public Long createTime = System.currentTimeMillis();
    }

    /** A collected message, as the app's CollectMessageInfo (collceType 0 text, 1 image, 2 voice, 3 video, 4 place, 11/13 links). */
    public static final class Collect {
        public String id;
        public String detailId;
        public String usrId;
        public int type;
        public int collceType;
        public String msgThirdId;
        public String msgUsrName;
        public String msgUsrId;
        public String msgText;
        public String addr;
        public double latitude;
        public double longitude;
        public String urlName;
        public String phoUrl;
        public String vidUrl;
        public long videoLen;
        public String fileId;
        public long collceTime = System.currentTimeMillis();
    }

    /** One point of a saved route, as the app's TravelLine; a route is the points of one sn. */
    public static final class LinePoint {
        public String id;
        public String usrId;
        public String addr;
        public BigDecimal addrXpos;
        public BigDecimal addrYpos;
        public Long sn;
        public Integer idx;
        public transient String lineType;
    }

    /** A travel plan, as the app's TravelDetails. */
    public static final class Plan {
        public String id;
        public String usrId;
        public String usrName;
        public String thirdId;
        public Integer useSex;
        public String phoUrl;
        public Long sn;
        public String beginAddr;
        public BigDecimal beginXpos;
        public BigDecimal beginYpos;
        public String endAddr;
        public BigDecimal endXpos;
        public BigDecimal endYpos;
        public String homeAddr;
        public BigDecimal homeXpos;
        public BigDecimal homeYpos;
        public String travelMainAddrs;
        public Date beginDate;
        public Date endDate;
        public Integer evalDates;
        public Boolean driveCar;
        public String carSys;
        public String carType;
        public Boolean travelCar;
        public Boolean travelPeople;
        public Integer jwDist;
        public Integer itStatus = 1;
        public Date createTime = new Date();
        public List<LinePoint> travelLineRows;
    }

    /** The home address a user saved (homePostion). */
    public static final class Home {
        public String usrId;
        public String address;
        public Double addressX;
        public Double addressY;
    }

    /** A backed-up photo or video, as the app's CloudPhotosMediaInfo (phoType "photo" or "media"). */
    public static final class CloudPhoto {
        public String id;
        public String usrId;
        public String phoName;
        public String phoType;
        public String phoUrl;
        public Long phoSize;
        public Integer width;
        public Integer height;
        public Long mediaLength;
        public BigDecimal latitude;
        public BigDecimal longitude;
        public String phoAddr;
        public Date phoDateTime;
        public Date createTime = new Date();
        public CloudPhoto frontImg;
    }

    /** A wallet order (recharge, transfer), as the app's UsrOrder; status 0 unpaid, 1 paid. */
    public static final class Order {
        public String id;
        public String orderNo;
        public String usrId;
        public String toUsrId;
        public BigDecimal orderMoney;
        public String orderMemo;
        public String orderType;
        public Integer payTypeFlag;
        public Integer status = 0;
        public Date createTime = new Date();
    }

    /** A wallet movement, as the app's Money_Detail (payType 1 in, 0 out; payFlag 0 wallet, 1 Alipay, 2 WeChat). */
    public static final class MoneyDetail {
        public String id;
        public String usrId;
        public int payType;
        public int payFlag;
        public BigDecimal rmbMoney;
        public String moneyText;
        public String memo;
        public int status = 1;
        public Date createTime = new Date();
    }

    /** A bank or Alipay account for withdrawals, as the app's Card_Mag. */
    public static final class Card {
        public String id;
        public String usrId;
        public int cardType;
        public String cardNo;
        public int status = 1;
        public int idx;
        public Date createTime = new Date();
    }

    /**
     * A certification (real-name, car, driving licence), with the field names of the app's
     * UserAuthResult obj, MyCar.RowsBean and FindUsrDrivings.RowsBean. status: 0 under review,
     * 1 passed, 99 refused; nothing here reviews it, so a submitted one stays under review.
     */
    public static final class Auth {
        public String id;
        public String usrId;
        public String usrName;
        public String usrCardId;
        public String img1;
        public String img2;
        public int status;
    }

    public static final class Car {
        public String id;
        public String usrId;
        public String carSerie;
        public String carType;
        public String carNo;
        public String validityDate;
        public String img1;
        public String img2;
        public String img3;
        public String img4;
        public int isPublic;
        public int status;
        public String updateTime;
    }

    public static final class Driving {
        public String id;
        public String usrId;
        public String drivingNo;
        public String licenseDate;
        public String drivingType;
        public int beenDriving;
        public String img1;
        public String img2;
        public int isPublic;
        public int status;
        public String updateTime;
    }

    /** A group activity, as the app's ActInfo (ThirdId, usrName and headPhoPath come from the publisher). */
    public static final class Act {
        public String id;
        public String userId;
        public String usrName;
        public String headPhoPath;
        public String ThirdId;
        public String groupId;
        public String title;
        public String msg;
        public String addr;
        public BigDecimal entryFee;
        public BigDecimal latitude;
        public BigDecimal longitude;
        public Integer total;
        public Integer maxTotal;
        public int itStatus = 1;
        public Date createTime = new Date();
        public List<ActImg> actImgList = new ArrayList<>();
        public List<ActUser> actUserList = new ArrayList<>();
    }

    public static final class ActImg {
        public String id;
        public String actId;
        public String phoUrl;
        public String phoName;
        public String phoPath;
        public Integer phoSize;
        public Integer idx;
        public Integer itStatus = 1;
        public Date createTime = new Date();
    }

    /** A member of a group activity; itStatus 0 signed up, 1 entry fee paid. */
    public static final class ActUser {
        public String id;
        public String actId;
        public String userId;
        public String usrName;
        public String headPhoPath;
        public Integer useSex;
        public Integer itStatus = 0;
        public Date createTime = new Date();
    }

    /** A released app version, as the app's AppVersionResult obj. */
    public static final class Version {
        public int version;
        public String versionName;
        public String versionDetail;
        public String apkUrl;
        public String apkMd5;
        public long apkSize;
    }

    private final AtomicLong ids = new AtomicLong(1000);

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Image captcha codes by the random key the app sent. */
    public final Map<String, String> captchaCodes = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Uploaded files by name: served on the media port and by the API's show paths. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public final List<Post> posts = new ArrayList<>();
    /** Friends of each user, with the remark the user gave each of them (null: none). */
    public final Map<String, Map<String, String>> friends = new HashMap<>();
    /** The users each user follows. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** Members of chat groups (by group id), as far as the server learns them. */
    public final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** The phone numbers each user uploaded from the address book. */
    public final Map<String, Set<String>> contactMobiles = new HashMap<>();
    public final List<Collect> collects = new ArrayList<>();
    public final List<LinePoint> linePoints = new ArrayList<>();
    public final List<Plan> plans = new ArrayList<>();
    public final Map<String, Home> homes = new HashMap<>();
    public final List<CloudPhoto> cloudPhotos = new ArrayList<>();
    /** Wallet balances by user id; a user without an entry has 0. */
    public final Map<String, BigDecimal> balances = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<MoneyDetail> moneyDetails = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final Map<String, Auth> auths = new HashMap<>();
    public final List<Car> cars = new ArrayList<>();
    public final List<Driving> drivings = new ArrayList<>();
    public final List<Act> acts = new ArrayList<>();
    public final List<Version> versions = new ArrayList<>();
    /** The key pair whose public half the app encrypts pay passwords with. */
    public final KeyPair rsa;

    Store() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && (mobile.equals(u.mobile) || mobile.equals(u.loginName))) {
                return u;
            }
        }
        return null;
    }

    public User userByThirdId(String thirdId) {
        for (User u : users.values()) {
            if (thirdId != null && thirdId.equals(u.thirdId)) {
                return u;
            }
        }
        return null;
    }

    /** Registers a user by phone number; the chat account (third id) is derived from the user id. */
    public User register(String mobile) {
        User u = new User();
        u.id = nextId();
        u.thirdId = "u" + u.id;
        u.thirdPwd = Accounts.digits(8);
        u.mobile = mobile;
        u.valMobile = mobile;
        u.loginName = mobile;
        u.usrName = mobile;
        users.put(u.id, u);
        return u;
    }

    public List<User> allUsers() {
        return new ArrayList<>(users.values());
    }

    public BigDecimal balance(String usrId) {
        BigDecimal b = balances.get(usrId);
        return b == null ? BigDecimal.ZERO : b;
    }

    /** Makes two users friends of each other (what friendInfo/addFriend records). */
    public void befriend(String a, String b) {
        friendsOf(a).put(b, friendsOf(a).get(b));
        friendsOf(b).put(a, friendsOf(b).get(a));
    }

    public Map<String, String> friendsOf(String usrId) {
        Map<String, String> m = friends.get(usrId);
        if (m == null) {
            friends.put(usrId, m = new HashMap<>());
        }
        return m;
    }

    static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        Set<V> s = map.get(key);
        if (s == null) {
            map.put(key, s = new LinkedHashSet<>());
        }
        return s;
    }

    /** Keeps an uploaded file under a new name with the extension of the given file name. */
    public String saveFile(byte[] bytes, String fileName) {
        String ext = fileName == null || fileName.lastIndexOf('.') < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf('.')).replace("\"", "");
        String name = nextId() + ext;
        files.put(name, bytes);
        return name;
    }

    /** The width and height of an uploaded picture, or null when it is no image that can be read. */
    static int[] imageSize(byte[] bytes) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            return img == null ? null : new int[] {img.getWidth(), img.getHeight()};
        } catch (IOException e) {
            return null;
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }
}
