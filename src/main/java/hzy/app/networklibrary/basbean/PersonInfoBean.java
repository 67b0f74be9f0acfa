/*
 * Holds one user's profile as Gson reads it from JSON, with @SerializedName aliases so several
 * server key spellings fill the same field. The class nests itself for authentication and delivery
 * records and holds a WalletInfoBean for balances. Many getters repair missing data on read:
 * object and list getters create an empty instance when null, counter strings become "0" when
 * empty, and getId and getUserId fill a zero from each other. These getters write back into the
 * fields, so a bean's state changes as it is read, and a later serialization sees the filled-in
 * values.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//个人信息返回bean
public class PersonInfoBean extends BaseDataBean {

    /**
     * Money- and count-like fields such as integral, balance and the order numbers are doubles, so
     * they start at 0.0 when the JSON omits them and can hold fractional parts.
     */
    private double integral;
    private double lon;  //经度
    private double lat;  //纬度
    /**
     * An unset type stays 0, which is none of the listed roles 1 to 4, so a bean whose JSON lacks
     * type matches no role.
     */
    private int type;  //1-用户, 2-商家, 3-专家, 4-配送员
    /**
     * Gson fills walletInfo from either a "walletInfo" or a "wallet" key and writes it back out as
     * "walletInfo"; if both keys appear, the one read last wins.
     */
    @SerializedName(alternate = "wallet", value = "walletInfo")
    private PersonInfoBean.WalletInfoBean walletInfo;  //钱包信息
    /**
     * Three key spellings feed headIcon, but unlike the counters it has no default, so getHeadIcon
     * returns null when none of them was present.
     */
    @SerializedName(alternate = {"userHeadIcon", "userHeadUrl"}, value = "headIcon")
    private String headIcon;


    /**
     * id and userId are treated as interchangeable: each getter copies the other field when its
     * own value is 0 (see getId and getUserId).
     */
    private int id;  //id
    private double monthOrderNum;
    private double todayOrderNum;
    private String friendship, friendshipData, trade, requirement, cardFront, backPhoto, address;  //friendship-恋爱状态, friendshipData-恋爱状态时间, trade-所在行业, requirement-有什么需求
    private double totalIncome;
    private double todayIncome;
    private double couponNum;
    private double balance;
    private double weekOrderNum;
    private double saleIncome;
    private double advances;
    /**
     * tel and phone are separate fields, each filled only from its own key, with no fallback
     * between them.
     */
    private String tel, inviteCode;
    private int isShield;  //是否屏蔽
    private int isBanSpeaking;  //是否禁言
    private int level;  //等级
    private int replaceDriveStatus;//是否替他人代驾
    /**
     * These self-typed fields have plain getters and return null when absent, unlike the
     * authentication* fields below, whose getters create an empty bean.
     */
    private PersonInfoBean replaceDriveAuthentication;//代驾信息
    private PersonInfoBean horsemanAuthentication;  //骑手认证信息
    private String driveCertificateLevel, driveCertificateMain, driveCertificateVice;  //准驾车型  准驾车型主页照片  准驾车型副页照片
    /**
     * Left out of the JSON this is 0, which by its comment means not a delivery rider.
     */
    private int takeOutStatus;  //是否外卖配送员 0-否 1-是
    private String annualIncome;//年终薪水
    private String occupation;  //职业
    private String cardBack, businessPhoto;
    private String realPersonPhoto;  //真人头像
    private String cardNo;  //身份证号
    private int toDayVisitor;  //当天访客
    private int visitor;  //累计访客
    /**
     * Left unset this is 0, which by the comment's rule routes to the basic-info page;
     * isAuthenticationIdentity has the same 0 default.
     */
    private int isBaseInfoPerfect;  //基础信息是否填写完整  -- 学历等信息 ,为0,跳转到基本信息完善页面, 1-跳转到认证信息页面
    private int isAuthenticationIdentity;  //是否认证信息----真人认证和学历认证   为0,跳转到填写认证信息界面, 1跳转到认证信息提交成功页面
    private int isNotReceiveNotice;   //是否接收通知
    /**
     * A new PersonInfoBean does not build these nested beans: they start null and are created only
     * on first get. That is why the self-reference does not recurse without end.
     */
    private PersonInfoBean authenticationPhoneInfo;  //手机号认证
    private PersonInfoBean authenticationRealPeopleInfo;  //真人信息
    private PersonInfoBean authenticationIdentityInfo;  //身份证信息
    private PersonInfoBean authenticationEducationInfo;  //学历信息
    private String constellation;  //星座
    private String height;  //身高
    private int isDelete;  //是否注销
    private String academicCertificateName;//学位证图片 学历证学位证照片  学历证书
    private String academicCertificateNo;//学位证号   学历证书
    /**
     * One declaration for four lists; each getter below creates its own empty ArrayList on first
     * read.
     */
    private ArrayList<KindInfoBean> likeMusic,hobbies,likeBook,likeMovie;  //喜欢的音乐, 个人爱好, 喜欢的书籍, 喜欢的电影
    private String bePraiseNum;  //被赞数量


    /**
     * Gson writes this field under "careNum" but also accepts "caresNum", so the field name and
     * the JSON output key differ.
     */
    @SerializedName(alternate = "caresNum", value = "careNum")
    private String caresNum;  //关注数量
    /**
     * fansNum accepts "fansNum", "userFansNum" or "fanssNum", and output uses "fansNum".
     */
    @SerializedName(alternate = {"userFansNum", "fanssNum"}, value = "fansNum")
    private String fansNum;  //粉丝数量
    /**
     * isCare defaults to 0, meaning not followed, when the JSON omits it.
     */
    private int userId, isCare;  //是否已关注, 0-未关注, 1-已关注
    private String phone;
    /**
     * nickname is filled from "nickname", "userName" or "name". Gson matches keys by exact case,
     * so "userName" lands here and not in the separate username field further down.
     */
    @SerializedName(alternate = {"userName", "name"}, value = "nickname")
    private String nickname;
    private String password;
    private int sex;
    private long createTime;
    private String account;
    private int age;
    private int vipStatus;
    /**
     * sign takes "sign", "userSign" or "userIntro", so a signature and an intro text from
     * different responses land in the same field.
     */
    @SerializedName(alternate = {"userSign", "userIntro"}, value = "sign")
    private String sign;
    /**
     * birthday arrives as a String from "birthday" or "birthdayStr"; no date parsing happens in
     * this class.
     */
    @SerializedName(alternate = "birthdayStr", value = "birthday")
    private String birthday;
    private String vipTime, likeNum, vipUrl, fullName, email, categoryId, localCity;
    private String praiseNum;
    private String school;

    private ArrayList<String> tagNameList;

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    /**
     * income is declared after its accessors; Gson still maps it by the field name "income",
     * because declaration order does not matter.
     */
    private double income;


    public int getSubordinateNum() {
        return subordinateNum;
    }

    public void setSubordinateNum(int subordinateNum) {
        this.subordinateNum = subordinateNum;
    }

    private int subordinateNum;



    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }



    public double getAdvances() {
        return advances;
    }

    public void setAdvances(double advances) {
        this.advances = advances;
    }

    public double getSaleIncome() {
        return saleIncome;
    }

    public void setSaleIncome(double saleIncome) {
        this.saleIncome = saleIncome;
    }

    public double getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(double couponNum) {
        this.couponNum = couponNum;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public double getWeekOrderNum() {
        return weekOrderNum;
    }

    public void setWeekOrderNum(double weekOrderNum) {
        this.weekOrderNum = weekOrderNum;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getTodayOrderNum() {
        return todayOrderNum;
    }

    public void setTodayOrderNum(double todayOrderNum) {
        this.todayOrderNum = todayOrderNum;
    }

    public double getMonthOrderNum() {
        return monthOrderNum;
    }

    public void setMonthOrderNum(double monthOrderNum) {
        this.monthOrderNum = monthOrderNum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getTakeOutStatus() {
        return takeOutStatus;
    }

    public void setTakeOutStatus(int takeOutStatus) {
        this.takeOutStatus = takeOutStatus;
    }

    public int getReplaceDriveStatus() {
        return replaceDriveStatus;
    }

    public void setReplaceDriveStatus(int replaceDriveStatus) {
        this.replaceDriveStatus = replaceDriveStatus;
    }

    public PersonInfoBean getReplaceDriveAuthentication() {
        return replaceDriveAuthentication;
    }

    public void setReplaceDriveAuthentication(PersonInfoBean replaceDriveAuthentication) {
        this.replaceDriveAuthentication = replaceDriveAuthentication;
    }

    public PersonInfoBean getHorsemanAuthentication() {
        return horsemanAuthentication;
    }

    public void setHorsemanAuthentication(PersonInfoBean horsemanAuthentication) {
        this.horsemanAuthentication = horsemanAuthentication;
    }

    public String getDriveCertificateLevel() {
        return driveCertificateLevel;
    }

    public void setDriveCertificateLevel(String driveCertificateLevel) {
        this.driveCertificateLevel = driveCertificateLevel;
    }

    public String getDriveCertificateMain() {
        return driveCertificateMain;
    }

    public void setDriveCertificateMain(String driveCertificateMain) {
        this.driveCertificateMain = driveCertificateMain;
    }

    public String getDriveCertificateVice() {
        return driveCertificateVice;
    }

    public void setDriveCertificateVice(String driveCertificateVice) {
        this.driveCertificateVice = driveCertificateVice;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBusinessPhoto() {
        return businessPhoto;
    }

    public void setBusinessPhoto(String businessPhoto) {
        this.businessPhoto = businessPhoto;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getFriendshipData() {
        return friendshipData;
    }

    public void setFriendshipData(String friendshipData) {
        this.friendshipData = friendshipData;
    }

    public int getToDayVisitor() {
        return toDayVisitor;
    }

    public void setToDayVisitor(int toDayVisitor) {
        this.toDayVisitor = toDayVisitor;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    private String education;//学历

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getFriendship() {
        return friendship;
    }

    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * On the first read of a null field, this stores a new empty PersonInfoBean and returns it, so
     * later reads and any writes through it share that one object. Setting null resets it, and the
     * next get creates a fresh one.
     */
    public PersonInfoBean getAuthenticationPhoneInfo() {
        if (authenticationPhoneInfo == null) {
            authenticationPhoneInfo = new PersonInfoBean();
        }
        return authenticationPhoneInfo;
    }

    public void setAuthenticationPhoneInfo(PersonInfoBean authenticationPhoneInfo) {
        this.authenticationPhoneInfo = authenticationPhoneInfo;
    }

    public PersonInfoBean getAuthenticationRealPeopleInfo() {
        if (authenticationRealPeopleInfo == null) {
            authenticationRealPeopleInfo = new PersonInfoBean();
        }
        return authenticationRealPeopleInfo;
    }

    public void setAuthenticationRealPeopleInfo(PersonInfoBean authenticationRealPeopleInfo) {
        this.authenticationRealPeopleInfo = authenticationRealPeopleInfo;
    }

    public PersonInfoBean getAuthenticationIdentityInfo() {
        if (authenticationIdentityInfo == null) {
            authenticationIdentityInfo = new PersonInfoBean();
        }
        return authenticationIdentityInfo;
    }

    public void setAuthenticationIdentityInfo(PersonInfoBean authenticationIdentityInfo) {
        this.authenticationIdentityInfo = authenticationIdentityInfo;
    }

    public PersonInfoBean getAuthenticationEducationInfo() {
        if (authenticationEducationInfo == null) {
            authenticationEducationInfo = new PersonInfoBean();
        }
        return authenticationEducationInfo;
    }

    public void setAuthenticationEducationInfo(PersonInfoBean authenticationEducationInfo) {
        this.authenticationEducationInfo = authenticationEducationInfo;
    }


    /**
     * Stored as a String, so any leading zeros in the value survive parsing, which a numeric type
     * would drop.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }





    public String getRealPersonPhoto() {
        return realPersonPhoto;
    }

    public void setRealPersonPhoto(String realPersonPhoto) {
        this.realPersonPhoto = realPersonPhoto;
    }

    public String getAcademicCertificateName() {
        return academicCertificateName;
    }

    public void setAcademicCertificateName(String academicCertificateName) {
        this.academicCertificateName = academicCertificateName;
    }

    public String getAcademicCertificateNo() {
        return academicCertificateNo;
    }

    public void setAcademicCertificateNo(String academicCertificateNo) {
        this.academicCertificateNo = academicCertificateNo;
    }


    /**
     * Returns the stored list itself, not a copy, so items a caller adds become part of this bean.
     * A null list is first replaced by an empty one.
     */
    public ArrayList<KindInfoBean> getLikeMusic() {
        if (likeMusic==null) {
            likeMusic = new ArrayList<>();
        }
        return likeMusic;
    }

    public void setLikeMusic(ArrayList<KindInfoBean> likeMusic) {
        this.likeMusic = likeMusic;
    }

    public ArrayList<KindInfoBean> getLikeBook() {
        if (likeBook==null) {
            likeBook = new ArrayList<>();
        }
        return likeBook;
    }

    public void setLikeBook(ArrayList<KindInfoBean> likeBook) {
        this.likeBook = likeBook;
    }

    public ArrayList<KindInfoBean> getLikeMovie() {
        if (likeMovie==null) {
            likeMovie = new ArrayList<>();
        }
        return likeMovie;
    }

    public void setLikeMovie(ArrayList<KindInfoBean> likeMovie) {
        this.likeMovie = likeMovie;
    }

    public ArrayList<KindInfoBean> getHobbies() {
        if (hobbies==null) {
            hobbies = new ArrayList<>();
        }
        return hobbies;
    }

    public void setHobbies(ArrayList<KindInfoBean> hobbies) {
        this.hobbies = hobbies;
    }


    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * height is kept as text; no number or unit parsing happens here.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }


    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getBackPhoto() {
        return backPhoto;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    public int getIsAuthenticationIdentity() {
        return isAuthenticationIdentity;
    }

    public void setIsAuthenticationIdentity(int isAuthenticationIdentity) {
        this.isAuthenticationIdentity = isAuthenticationIdentity;
    }

    public int getIsBaseInfoPerfect() {
        return isBaseInfoPerfect;
    }

    public void setIsBaseInfoPerfect(int isBaseInfoPerfect) {
        this.isBaseInfoPerfect = isBaseInfoPerfect;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsNotReceiveNotice() {
        return isNotReceiveNotice;
    }

    public void setIsNotReceiveNotice(int isNotReceiveNotice) {
        this.isNotReceiveNotice = isNotReceiveNotice;
    }

    public int getIsBanSpeaking() {
        return isBanSpeaking;
    }

    public void setIsBanSpeaking(int isBanSpeaking) {
        this.isBanSpeaking = isBanSpeaking;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so a caresNum that is missing or sent as ""
     * reads as "0", and that "0" is stored back. A value like " " or "abc" passes through
     * unchanged.
     */
    public String getCaresNum() {
        if (TextUtils.isEmpty(caresNum)) {
            caresNum = "0";
        }
        return caresNum;
    }

    public void setCaresNum(String caresNum) {
        this.caresNum = caresNum;
    }

    /**
     * Tags are Strings, unlike the KindInfoBean hobby lists, but follow the same
     * empty-list-on-null rule.
     */
    public ArrayList<String> getTagNameList() {
        if (tagNameList==null) {
            tagNameList = new ArrayList<>();
        }
        return tagNameList;
    }

    public void setTagNameList(ArrayList<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    /**
     * Example: parsed with userId 42 and no id, id is 0, so this returns 42 and also sets id to
     * 42. If both are 0 it returns 0. A non-zero id is returned as is, even when userId differs.
     */
    public int getId() {
        if (id == 0) {
            id = userId;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }


    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Same empty-to-"0" rule as getCaresNum. After the first call fansNum holds "0";
     * setFansNum(null) clears it only until the next read.
     */
    public String getFansNum() {
        if (TextUtils.isEmpty(fansNum)) {
            fansNum = "0";
        }
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * praiseNum is separate from bePraiseNum, and each falls back to "0" on its own.
     */
    public String getPraiseNum() {
        if (TextUtils.isEmpty(praiseNum)) {
            praiseNum = "0";
        }
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * likeNum has no "0" fallback, so callers get null when it was never sent.
     */
    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * status is read from a plain "status" key and defaults to 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    private int status;

    //第三方返回信息
    private String username;

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    /**
     * Mirror of getId: with id 7 and no userId, this returns 7 and writes it into userId. Once
     * either getter fills the zero side, both fields hold the same value.
     */
    public int getUserId() {
        if (userId == 0) {
            userId = id;
        }
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * When the JSON had neither "walletInfo" nor "wallet", this returns an empty WalletInfoBean
     * with zero gold, balance and ids, and keeps it for later reads.
     */
    public WalletInfoBean getWalletInfo() {
        if (walletInfo == null) {
            walletInfo = new WalletInfoBean();
        }
        return walletInfo;
    }

    public void setWalletInfo(WalletInfoBean walletInfo) {
        this.walletInfo = walletInfo;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Wallet record nested in the profile. Its id and userId getters return the raw values without
     * the outer class's zero fallback, and ownerId is a third, separate id.
     */
    public static class WalletInfoBean extends BaseDataBean{
        private double gold, balance;
        private int userId;
        private int id,ownerId;

        public int getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        private double integral;
        /**
         * Uses the same role codes as the outer type field but is kept separately, so a wallet's
         * type and its owner's type can differ.
         */
        private int type;  //1-用户, 2-商家, 3-专家, 4-配送员

        public double getIntegral() {
            return integral;
        }

        public void setIntegral(double integral) {
            this.integral = integral;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * The wallet's balance is separate from the outer bean's balance field; nothing here keeps
         * the two in sync.
         */
        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getGold() {
            return gold;
        }

        public void setGold(double gold) {
            this.gold = gold;
        }
    }

    /**
     * Same empty-to-"0" rule as the other counters; bePraiseNum is kept apart from praiseNum and
     * likeNum, each read from its own key.
     */
    public String getBePraiseNum() {
        if (TextUtils.isEmpty(bePraiseNum)) {
            bePraiseNum="0";
        }
        return bePraiseNum;
    }

    public void setBePraiseNum(String bePraiseNum) {
        this.bePraiseNum = bePraiseNum;
    }
}
