/*
 * Application object that holds the app-wide state: the logged-in user, server URLs, service and
 * platform ids, feature flags, page counter, ad list and last known location. onCreate first
 * publishes the singleton. It then starts the chat helper and push, restores a saved user from
 * preferences, builds the Baidu location client once and starts locating. Fixes pass through
 * LocationReceiver and LocationForwarder into updateLocation, which keeps the coordinates and cuts
 * the address down to a city string. Ads are parsed lazily from the "local_ad_info" preference.
 * Several setters ignore or normalise blank, short or negative input, so the previous value
 * survives.
 */
package cn.dalterex;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.dalterex.ad.AdImageLoader;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.YrtAdInfo;
import cn.dalterex.bean.chat.User;
import cn.dalterex.core.LocationCallback;
import cn.dalterex.core.LocationReceiver;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.DemoHXSDKHelper;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YunNanTV extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before the application is created.
     */
    private static YunNanTV instance = null;
    public static String appName = "示例频道";
    public static String cachedValue = "";
    /**
     * Static and shared by the whole process; the contact-list accessors delegate to it.
     */
    public static DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();
    public LocationClient locationClient;
    public LocationReceiver locationListener;
    public boolean initialized = false;
    /**
     * Counted up by incrementRetryCount and reset to zero whenever live mode is switched off.
     */
    public int retryCount = 0;
    private UserInfo currentUser;
    private String baseUrl, secondaryUrl, alternateUrl, sessionId;
    private boolean adsEnabled = true, pushEnabled = true, gpsEnabled = true, locationEnabled = true;
    private boolean wifiAllowed = true, mobileAllowed = false;
    private boolean userChanged = true, updateRequired = false;
    private boolean liveMode = false, autoLocate = true;
    private int loginStatus = 0, netState = 0;
    private double latitude = 0.0, longitude = 0.0;
    private String city = null;
    public int lowThreshold = 10, highThreshold = 15;
    public int defaultPageSize = 8;
    public boolean forceMode = false;
    public int selectedIndex = 0, selectedPage = 0;
    /**
     * Null means not yet loaded; findAdInfo fills it from preferences, and showAd replaces it on
     * every call.
     */
    private List<YrtAdInfo> adList = null;
    private boolean adLoaded = false;
    private long cacheTimeout = 600L;
    private boolean pendingLogin = false;
    private int pageCount = 0;
    private boolean movieFeeRequired = true;
    private String serviceId = "10620288", serviceType = "02";
    private String platformId = "10620288", platformType = "08";
    private boolean splashShown = false, tokenChecked = false;
    /**
     * Used together with coordType each time startLocation builds its client options.
     */
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coordType = "gcj02";

    public static Map<String, User> getContactList() {
        return hxHelper.getContactList();
    }

    public static YunNanTV getInstance() {
        return instance;
    }

    public static void setContactList(Map<String, User> contactList) {
        hxHelper.setContactList(contactList);
    }

    public final boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public final boolean isLocationEnabled() {
        return locationEnabled;
    }

    public final int getNetState() {
        return netState;
    }

    public final void incrementRetryCount() {
        retryCount++;
    }

    public final boolean isUpdateRequired() {
        return updateRequired;
    }

    public final String getCity() {
        return city;
    }

    public final String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the first ad in list order whose page matches, or null when pageKey is null or
     * nothing matches.
     */
    public final YrtAdInfo findAdInfo(Integer pageKey, Integer typeKey, Integer positionKey) {
        if (pageKey == null) {
            return null;
        }

        // The list is loaded only on first use. An absent, empty or unparsable preference becomes
        // an empty list, so it is not parsed again.
        if (adList == null) {
            String adJson = PrefUtils.getString(getBaseContext(), "local_ad_info");
            if (adJson != null && adJson.length() > 0) {
                adList = JsonParser.parseYrtAdInfos(adJson);
            }
            if (adList == null) {
                adList = new ArrayList<>();
            }
        }

        if (adList != null && adList.size() > 0) {
            Iterator<YrtAdInfo> iterator = adList.iterator();
            while (iterator.hasNext()) {
                YrtAdInfo localAdInfo = iterator.next();
                // Given pageKey 3 and typeKey null, the first ad on page 3 or 99 is returned
                // whatever its type.
                Integer page = localAdInfo.getPage();
                // Page 99 matches every page
                if (page != null && (page == 99 || page.intValue() == pageKey.intValue())) {
                    Integer type = localAdInfo.getType();
                    Integer position = localAdInfo.getPosition();
                    // A null typeKey accepts any type. Otherwise the type must be equal, and the
                    // position must be equal unless positionKey is null or negative.
                    if (typeKey == null || (type != null && type.intValue() == typeKey.intValue() && (positionKey == null || positionKey < 0 || (position != null && position.intValue() == positionKey.intValue())))) {
                        return localAdInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Always stores the coordinates. The address, if present, is trimmed to a place name, and null
     * leaves city null.
     */
    public final void updateLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        if (address != null) {
            // Reduce the full address to the city or prefecture part
            int provinceIndex = address.indexOf("省");
            int cityIndex = address.indexOf("市");
            int districtIndex = address.indexOf("区");
            int startIndex = cityIndex + 1;
            try {
                // When 省 comes before 市 with something between them, the text after 省 is kept and
                // startIndex becomes 0. For example, with 省 at 2, 市 at 5 and 区 at 8, the text is
                // cut at index 6, which keeps everything up to and including 区.
                if (provinceIndex != -1 && cityIndex != -1 && provinceIndex + 1 < cityIndex) {
                    int offset = provinceIndex + 1;
                    address = address.substring(offset);
                    startIndex = 0;
                }
                // startIndex is also 0 when 市 is missing (−1 + 1). In that case the original text
                // is cut at districtIndex − provinceIndex. If that is 0 or less, for example when
                // 区 is missing, the text stays as it is.
                if (startIndex == 0) {
                    int endIndex = districtIndex - provinceIndex;
                    if (endIndex > 0) {
                        address = address.substring(startIndex, endIndex);
                    }
                } else if (cityIndex != -1 && districtIndex > startIndex) {
                    int endIndex = districtIndex + 1;
                    address = address.substring(startIndex, endIndex);
                }
            } catch (Exception ignored) {
            }

            // When 州 appears after index 3, only the first four characters are kept.
            if (address.indexOf("州") > 3) {
                address = address.substring(0, 4);
            }
            // These four prefixes are collapsed to a fixed short name, whatever follows them.
            if (address.startsWith("西双版纳")) {
                address = "西双版纳";
            } else if (address.startsWith("新疆")) {
                address = "新疆";
            } else if (address.startsWith("宁夏")) {
                address = "宁夏";
            } else if (address.startsWith("西藏")) {
                address = "西藏";
            }
        }
        city = address;
    }

    public final void setNetState(int netState) {
        this.netState = netState;
    }

    /**
     * Reparses the stored ad JSON on every call and shows the list from index 0. Nothing is
     * displayed when the preference is empty.
     */
    public final void showAd(ImageView imageView) {
        String adJson = PrefUtils.getString(getBaseContext(), "local_ad_info");
        if (adJson != null && adJson.length() > 0) {
            adList = JsonParser.parseYrtAdInfos(adJson);
            AdImageLoader.display(imageView, adList, 0);
        }
    }

    public final void setCurrentUser(UserInfo user) {
        currentUser = user;
        if (user != currentUser) {
            userChanged = true;
        }

        // Clearing the user also removes the saved token, so loadUser cannot rebuild the session
        // on the next start.
        if (user == null) {
            PrefUtils.removePref(this, "ltoken");
        }
    }

    /**
     * If setting up or starting the client throws, for example because locationListener is still
     * null, the last saved coordinates are reported with a null address. When none are saved, the
     * callback is never called.
     */
    public final void startLocation(LocationCallback callback) {
        try {
            locationListener.setLocationCallback(callback);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(locationMode);
            option.setCoorType(coordType);
            // Asks the client for a new fix every 3000 ms.
            option.setScanSpan(3000);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
            locationClient.start();
        } catch (Exception e) {
            double[] coords = PrefUtils.getLocation(getBaseContext());
            if (coords != null) {
                callback.onLocated(coords[0], coords[1], null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or negative values are ignored, so the counter never becomes negative through this
     * setter.
     */
    public final void setPageCount(Integer pageCount) {
        if (pageCount != null && pageCount >= 0) {
            this.pageCount = pageCount;
        }
    }

    /**
     * Returns the same counter that setPageCount and addPageCount change.
     */
    public final int getPaidVipFee() {
        return pageCount;
    }

    public final boolean isMovieFeeRequired() {
        return movieFeeRequired;
    }

    public final void setMovieFeeRequired(boolean movieFeeRequired) {
        this.movieFeeRequired = movieFeeRequired;
    }

    public final void setServiceId(String serviceId) {
        if (serviceId != null && serviceId.trim().length() != 0) {
            this.serviceId = serviceId;
        }
    }

    public final void setPendingLogin(boolean pendingLogin) {
        this.pendingLogin = pendingLogin;
    }

    /**
     * Rebuilds the user only when none is set and the id, name and token preferences are all
     * non-blank after trimming.
     */
    public final void loadUser() {
        try {
            if (currentUser == null) {
                String uid = PrefUtils.getString(this, "u_id");
                String name = PrefUtils.getString(this, "u_name");
                String token = PrefUtils.getString(this, "ltoken");
                if (uid != null && name != null && token != null) {
                    uid = uid.trim();
                    name = name.trim();
                    token = token.trim();
                    if (uid.length() > 0 && name.length() > 0 && token.length() > 0) {
                        // A non-numeric id throws here, before the object is created, so
                        // currentUser stays null.
                        Long userId = Long.parseLong(uid);
                        currentUser = new UserInfo();
                        currentUser.setUid(userId);
                        currentUser.setName(name);
                        currentUser.setLtoken(token);
                        currentUser.setLoginType(0);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Null or negative amounts are ignored, so this only adds.
     */
    public final void addPageCount(Integer pageCount) {
        if (pageCount != null && pageCount >= 0) {
            this.pageCount += pageCount;
        }
    }

    public final void setServiceType(String serviceType) {
        if (serviceType != null && serviceType.trim().length() != 0) {
            this.serviceType = serviceType;
        }
    }

    public final void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public final void markAdLoaded() {
        this.adLoaded = true;
    }

    /**
     * Null becomes 0 and anything below −1 is clamped to −1. For example, −5 is stored as −1.
     */
    public final void setLoginStatus(Integer loginStatus) {
        if (loginStatus == null) {
            loginStatus = 0;
        } else if (loginStatus < -1) {
            loginStatus = -1;
        }
        this.loginStatus = loginStatus;
    }

    /**
     * A value shorter than 5 characters after trimming becomes null. Longer values are stored
     * untrimmed.
     */
    public final void setAlternateUrl(String alternateUrl) {
        if (alternateUrl != null && alternateUrl.trim().length() < 5) {
            alternateUrl = null;
        }
        this.alternateUrl = alternateUrl;
    }

    public final void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public final long getCacheTimeout() {
        return cacheTimeout;
    }

    /**
     * A null value clears the URL. A trimmed value shorter than 5 characters is ignored and the
     * old URL is kept.
     */
    public final void setBaseUrl(String baseUrl) {
        if (baseUrl != null) {
            baseUrl = baseUrl.trim();
            if (baseUrl.length() < 5) {
                return;
            }
            if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
                baseUrl = "http://" + baseUrl;
            }
            if (!baseUrl.endsWith("/")) {
                StringBuilder builder = new StringBuilder(baseUrl);
                builder.append("/");
                baseUrl = builder.toString();
            }
        }
        this.baseUrl = baseUrl;
    }

    public final void setWifiAllowed(boolean wifiAllowed) {
        this.wifiAllowed = wifiAllowed;
    }

    public final void setSecondaryUrl(String secondaryUrl) {
        if (secondaryUrl != null && secondaryUrl.trim().length() < 5) {
            secondaryUrl = null;
        }
        this.secondaryUrl = secondaryUrl;
    }

    public final void setMobileAllowed(boolean mobileAllowed) {
        this.mobileAllowed = mobileAllowed;
    }

    public final boolean isPendingLogin() {
        return pendingLogin;
    }

    public final void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * While loginStatus is −1, live mode is forced on whatever is passed. Turning it off resets
     * retryCount.
     */
    public final void setLiveMode(boolean liveMode) {
        if (loginStatus == -1) {
            liveMode = true;
        }
        if (!liveMode) {
            retryCount = 0;
        }
        this.liveMode = liveMode;
    }

    public final boolean isTokenChecked() {
        return tokenChecked;
    }

    public final void markTokenChecked() {
        this.tokenChecked = true;
    }

    public final void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public final void setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    public final boolean isSplashShown() {
        return splashShown;
    }

    /**
     * Null values, and values shorter than 8 characters after trimming, are ignored, so the
     * previous session id is kept.
     */
    public final void setSessionId(String sessionId) {
        if (sessionId != null && sessionId.trim().length() >= 8) {
            this.sessionId = sessionId;
        }
    }

    public final void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public final void markSplashShown() {
        this.splashShown = true;
    }

    public final void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public final UserInfo getCurrentUser() {
        return currentUser;
    }

    public final void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    /**
     * With the defaults 10 and 15 and forceMode off, this is true for a pageCount of 10 to 14 and
     * from 16 on, but false at exactly 15.
     */
    public final boolean isLowThresholdReached() {
        return pageCount >= lowThreshold && (forceMode || pageCount != highThreshold);
    }

    /**
     * With the defaults and forceMode off, the exclusion of lowThreshold can never apply to a
     * count of 15 or more, so this is simply pageCount ≥ 15.
     */
    public final boolean isHighThresholdReached() {
        return pageCount >= highThreshold && (forceMode || pageCount != lowThreshold);
    }

    public final String getServiceId() {
        return serviceId;
    }

    public final String getServiceType() {
        return serviceType;
    }

    public final String getAlternateUrl() {
        return alternateUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first, so code run by the steps below can already reach the application
        // through getInstance.
        instance = this;
        hxHelper.onInit(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Restores a saved session before anything else reads the current user.
        loadUser();
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeExpiredCookie();

        // The client and its listener are built only once. The listener receives both the
        // application and the client, so fixes can reach updateLocation.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationListener = new LocationReceiver();
            locationListener.setApp(this);
            locationClient.registerLocationListener(locationListener);
            locationListener.setLocationClient(locationClient);
        }

        // Coordinates start at 0.0, so a fresh process always starts locating here.
        if (latitude == 0.0 || longitude == 0.0) {
            startLocation(new LocationForwarder(this));
        }
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final String getSecondaryUrl() {
        return secondaryUrl;
    }

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }

    public final boolean isPushEnabled() {
        return pushEnabled;
    }

    public final String getPlatformId() {
        return platformId;
    }

    public final String getPlatformType() {
        return platformType;
    }

    /**
     * True only when wifiAllowed is off and mobileAllowed is on, the state VitamioInitThread
     * leaves when Vitamio is not initialised.
     */
    public final boolean isMobileOnly() {
        return !wifiAllowed && mobileAllowed;
    }

    public final int getLoginStatus() {
        return loginStatus;
    }

    public final boolean isAutoLocate() {
        return autoLocate;
    }
}
