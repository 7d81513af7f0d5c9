/*
 * Builds and caches a device identifier, collects device properties, and detects rooted or
 * emulated devices. getDeviceId2 is the central path. It returns an id from memory, else from
 * PrefsStore, else builds one from the IMEI; failing that, from the Wi-Fi MAC with short suffixes,
 * then the Android id, then the clock. The result is written back to PrefsStore. The IMEI, Android
 * id, MAC, brand and model getters each check a static field first, then PrefsStore, then the
 * system, and IMEI and MAC system queries are limited to one per eight hours by stored timestamps.
 * When AppState's deviceInfoEnabled is off, the IMEI, Android id and MAC getters return empty and
 * the id is time based.
 */
package com.lanrivel.pub.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanrivel.pub.app.AppState;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PhoneInfo
{
    private static final String TAG = "BPhoneInfo";

    /**
     * Same as getDeviceId2 with the MAC suffixes enabled.
     */
    public static String getDeviceId3(Context context)
    {
        return getDeviceId2(context, true);
    }

    /**
     * Process-wide cache shared by both id methods; once set it is returned without looking at
     * caflag, so the first successful call decides the id for the whole process.
     */
    private static String deviceId;
    /**
     * caflag matters only on the MAC branch: when true, parts of the Android id, brand, model and
     * SDK level are appended to the MAC.
     */
    public static String getDeviceId2(Context context, boolean caflag)
    {

        if (!TextUtils.isEmpty(deviceId)) return deviceId; //内存中缓存

        deviceId = PrefsStore.get(context, "key_deviceid", String.class, "");
        Logger.info(TAG + " getMysDeviceId  deviceIdfile=" + deviceId);

        if (deviceId != null && !TextUtils.isEmpty(deviceId))
        {
            return deviceId;
        }
        Logger.info(TAG + " getMysDeviceId  notCorrectImei=" + deviceId);


        // With device info disabled no hardware value is read; for example, millis 1234567890123
        // and random 4821 give 12345678901234821.
        if (!AppState.getInstance().deviceInfoEnabled)
        {
            deviceId = System.currentTimeMillis() + "" + RandomUtil.randomInt(1000, 9999);
        } else
        {
            deviceId = getImei(context);

            String androidId = getAndroidId(context);

            Logger.info(TAG + " getMysDeviceId  deviceId=" + deviceId + "  androidId=" + androidId);
            if (TextUtils.isEmpty(deviceId)) //获取不到IMEI取MAC
            {
                deviceId = getMacAddress(context);
                Logger.info(TAG + " getMysDeviceId  mac deviceId=" + deviceId);
                // getMacAddress strips colons, so this fixed placeholder usually arrives as
                // 020000000000; both forms carry no device identity and are cleared.
                if (deviceId != null && (deviceId.equals("020000000000") || deviceId.equals("02:00:00:00:00:00")))
                {
                    deviceId = "";
                }

                // Example: mac a1b2c3d4e5f6, Android id 9f3e77, brand Nova, model M1234, SDK 29
                // give a1b2c3d4e5f69f3no3429.
                if (!TextUtils.isEmpty(deviceId) && caflag) //MAC后追加 android id、品牌、型号、版本
                {
                    // Length above 3 makes the three-character prefix safe; an id of exactly 3
                    // characters is skipped.
                    if (!TextUtils.isEmpty(androidId) && androidId.length() > 3)
                    {
                        deviceId += androidId.substring(0, 3);
                    }

                    String deviceBand = getBrand(context);
                    if (!TextUtils.isEmpty(deviceBand) && deviceBand.length() > 2 && !StringUtils.isBlank(deviceBand))
                    {
                        deviceId += (deviceBand.toLowerCase().substring(0, 2));
                    }

                    String model = getModel(context);
                    if (!TextUtils.isEmpty(model) && model.length() > 2 && !StringUtils.isBlank(model))
                    {
                        // The last two characters of the lowercased model, for example 34 from
                        // M1234.
                        deviceId += (model.toLowerCase().substring(model.length() - 2, model.length()));
                    }

                    String osv = getVersionInt(context) + "";
                    // Fewer than five characters keeps normal SDK levels such as 29; the substring
                    // appends the whole string.
                    if (!TextUtils.isEmpty(osv) && osv.length() < 5)
                    {
                        deviceId += (osv.substring(0, osv.length()));
                    }
                }
            }
            // Reached when neither IMEI nor MAC gave a value; the Android id plus a random number
            // is preferred over the clock.
            if (TextUtils.isEmpty(deviceId))
            {
                if (!TextUtils.isEmpty(androidId)) //ANDROID ID
                {
                    deviceId = androidId + RandomUtil.randomInt(1000, 9999);
                } else
                {
                    deviceId = System.currentTimeMillis() + "" + RandomUtil.randomInt(1000, 9999);
                }
            }
        }
        // Every computed id is stored, so later runs return it from PrefsStore without rebuilding.
        PrefsStore.put(context, "key_deviceid", deviceId);

        return deviceId;
    }

    /**
     * In-memory copy of the last valid IMEI; empty means not yet known.
     */
    private static String imei = "";
    private final static String IMEI_KEY = "key_imeiDeviceId";
    /**
     * Time of the last system IMEI query, used to allow one query per eight hours.
     */
    private final static String IMEI_PRE_TIME_KEY = "key_sysImei_preTime";
    public static String getImei(Context context)
    {
        if (!AppState.getInstance().deviceInfoEnabled) return "";

        // Only valid IMEIs are ever stored, so a cached or stored value is returned without
        // rechecking.
        imei = !TextUtils.isEmpty(imei) ? imei : PrefsStore.getString(context, IMEI_KEY, "");
        if (!TextUtils.isEmpty(imei)) return imei;

        long nowtime = System.currentTimeMillis();
        long preTime = PrefsStore.getLong(context, IMEI_PRE_TIME_KEY, 0L);
        long getSpace = nowtime - preTime;
        // 8 * 3600 * 1000 is 28,800,000 ms. On first use preTime is 0, so the gap is huge and the
        // query runs.
        if (getSpace < 8 * 3600 * 1000)
        {
            Logger.info(TAG + " getImei***************12 getSpace=" + getSpace);
            return "";
        }

        // The timestamp is written before querying, so a failed or invalid result also blocks
        // retries for eight hours.
        PrefsStore.put(context, IMEI_PRE_TIME_KEY, nowtime);

        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw, for example without phone-state permission; imei then stays
            // empty.
            imei = telephonyManager.getDeviceId();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Logger.info(TAG + " getImei 暂未验证 sysImeiDeviceId=" + imei);
        // Values starting with 0 are rejected even before isCorrectImei runs.
        if (imei == null || imei.startsWith("0") || !isCorrectImei(imei))
        {
            imei = "";
        }
        if (!TextUtils.isEmpty(imei)) PrefsStore.put(context, IMEI_KEY, imei);
        return imei;


    }

    /**
     * IMEI全是0或多个0或位数不对，或IMEI校验不正确等，统一视为无效
     *
     * @param imei IMEI
     * @return 是否为有效的IMEI
     */
    public static Boolean isCorrectImei(String imei)
    {
        // Rules run in order: empty or one of two fixed patterns, a listed value, any run of six
        // zeros, a prefix other than 86 or 3, then the check digit; each rejection logs its own
        // letter, A to E.
        String wrongImei = "867400020316612";
        List<String> imeiList = Arrays.asList(new String[]{wrongImei});
        if (TextUtils.isEmpty(imei)
                || imei.equals("000000000000000")
                || imei.equals("012345678912345")
                )
        {
            Logger.warn(TAG + " isCorrectImei=false A imei=" + imei);
            return false;
        }

        if (imeiList.contains(imei))
        {
            Logger.warn(TAG + " isCorrectImei=false B imei=" + imei);
            return false;
        }
        if (imei.contains("000000"))
        {
            Logger.warn(TAG + " isCorrectImei=false C imei=" + imei);
            return false;
        }
        // Only numbers starting with 86 or 3 go on to the check-digit test.
        if (imei.startsWith("86") || imei.startsWith("3"))
        {

        } else
        {
            Logger.warn(TAG + " isCorrectImei=false D imei=" + imei);
            return false;

        }

        //以为IMEI是15位，带有校验位。
        if (imei.length() == 15)
        {
            // Only 15-character values are checked; any other length falls through to false. The
            // last digit is the expected check digit, the first 14 are summed, and the parameter
            // is reassigned, so logs show 14 digits.
            int lastBit = Integer.valueOf(imei.substring(14));
            imei = imei.substring(0, 14);

            char[] chars = imei.toCharArray();
            int sum = 0;
            // Digits are read in pairs: the first counts as is, the second is doubled with 9
            // subtracted from results of 10 or more (the Luhn rule). Fourteen digits form exactly
            // seven pairs, and a non-digit makes parseInt throw.
            for (int i = 0, length = chars.length; i < length; i++)
            {
                int v1 = Integer.parseInt(String.valueOf(chars[i]));//奇数位正常乘以1，不变,
                i++;
                int v2 = Integer.parseInt(String.valueOf(chars[i])) * 2; //偶数位乘以2，
                if (v2 >= 10)
                {
                    v2 = v2 - 9;
                }
                sum += v1 + v2;
            }

            // The check digit brings the sum to a multiple of 10. For 86123456789012, the kept
            // digits sum to 34 and the doubled ones to 29, giving 63; 63 % 10 = 3, so the digit is
            // 7 and 861234567890127 passes.
            int lastNum = sum % 10;//计算求和
            if (lastNum == 0) lastNum = 0;
            else lastNum = 10 - lastNum;

            if (lastNum == lastBit)
            {
                Logger.info(TAG + " isCorrectImei=true  imei=" + imei);
                return true;
            }
        }
        Logger.warn(TAG + " isCorrectImei=false E imei=" + imei);
        return false;
    }

    private static String androidId = "";
    /**
     * Unlike the IMEI and MAC lookups, the Android id has no time limit: each call with no cached
     * value asks the system again.
     */
    private final static String ANDROID_ID_KEY = "key_sysAndroidId";

    public static String getAndroidId(Context context)
    {
        if (!AppState.getInstance().deviceInfoEnabled) return "";
        androidId = !TextUtils.isEmpty(androidId) ? androidId : PrefsStore.getString(context, ANDROID_ID_KEY, "");
        if (!TextUtils.isEmpty(androidId)) return androidId;
        try
        {
            // A failure leaves androidId empty; a null result is returned as null and not stored.
            androidId = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e)
        {
            e.printStackTrace();
        }


        if (!TextUtils.isEmpty(androidId)) PrefsStore.put(context, ANDROID_ID_KEY, androidId);
        return androidId;
    }


    /**
     * Holds the MAC without colons and in lowercase, as produced below.
     */
    private static String macAddress = "";
    private final static String MAC_KEY = "key_sysMac";
    private final static String MAC_PRE_TIME_KEY = "key_sysMac_preTime";


    public static String getMacAddress(Context context)
    {
        if (!AppState.getInstance().deviceInfoEnabled) return "";

        macAddress = !TextUtils.isEmpty(macAddress) ? macAddress : PrefsStore.getString(context, MAC_KEY, "");
        if (!TextUtils.isEmpty(macAddress))
        {
            Logger.info(TAG + " getMac***************return by cache sysMac=" + macAddress);
            return macAddress;
        }

        long nowtime = System.currentTimeMillis();
        long preTime = PrefsStore.getLong(context, MAC_PRE_TIME_KEY, 0L);
        long getSpace = nowtime - preTime;
        if (getSpace < 8 * 3600 * 1000)
        {
            Logger.info(TAG + " getMac***************12 getSpace=" + getSpace);
            return "";
        }

        PrefsStore.put(context, MAC_PRE_TIME_KEY, nowtime);

        String mac = "02:00:00:00:00:00";
        // The source depends on SDK level: below 23 WifiManager, exactly 23 the wlan0 sysfs file,
        // 24 and up NetworkInterface.
        if (Build.VERSION.SDK_INT < 23)
        {
            mac = getMacFromWifiManager(context);
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24)
        {
            mac = getMacFromFile();
        } else if (Build.VERSION.SDK_INT >= 24)
        {
            mac = getMacFromNetworkInterface();
        }
        // Sources may return null or empty; otherwise A1:B2:C3:D4:E5:F6 becomes a1b2c3d4e5f6.
        if(!TextUtils.isEmpty(mac))
        {
            mac = mac.replaceAll(":","").toLowerCase();
        }

        macAddress = mac;
        // A null or empty result is returned but not stored, and the timestamp written above still
        // blocks retries for eight hours.
        if (!TextUtils.isEmpty(macAddress)) PrefsStore.put(context, MAC_KEY, macAddress);
        Logger.info(TAG + " getMac***************13 sysMac=" + macAddress);
        return mac;
    }

    private static String getMacFromNetworkInterface()
    {
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces)
            {
                // Only wlan0 is used; without it the loop ends and empty is returned.
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                {
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac)
                {
                    // Each byte becomes two upper-case hex digits and a colon, for example bytes
                    // 0x0A and 0xFF give 0A:FF: before the trailing colon is removed.
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0)
                {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getMacFromFile()
    {
        String addressMac = "";
        File file = new File("/sys/class/net/wlan0/address");
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file)))
        {
            // Only the first line is read; a missing file leaves the result empty, and an empty
            // file makes it null.
            addressMac = bufferedReader.readLine();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return addressMac;
    }

    /**
     * Method that uses {@link WifiManager} to get the mac address. This is for android versions less or equal
     * to {@link Build.VERSION_CODES#LOLLIPOP_MR1}.
     *
     * @param paramContext Context used to reach the wifi service.
     * @return The mac address, empty without context or wifi service, null without connection info.
     */
    private static String getMacFromWifiManager(Context paramContext)
    {
        if (paramContext == null) return "";

        WifiManager wifiMan = (WifiManager) paramContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null)
        {
            return "";
        }

        WifiInfo wifiInf = null;
        try
        {
            wifiInf = wifiMan.getConnectionInfo();
        } catch (Exception err)
        {
        }

        // An exception from getConnectionInfo also lands here, because it leaves wifiInf null.
        if (wifiInf == null) return null;

        String macAddress = wifiInf.getMacAddress();
        if (!TextUtils.isEmpty(macAddress))
        {
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }

        return macAddress;
    }

    private static String brand = "";
    private final static String BRAND_KEY = "key_sysDeviceBrand";

    /**
     * Brand and model are read from Build once and kept in memory and PrefsStore with no expiry,
     * so a stored value is returned even after a system update.
     */
    public static String getBrand(Context context)
    {
        brand = !TextUtils.isEmpty(brand) ? brand : PrefsStore.getString(context, BRAND_KEY, "");
        if (!TextUtils.isEmpty(brand)) return brand;
        brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) PrefsStore.put(context, BRAND_KEY, brand);
        return brand;
    }

    private static String model = "";
    private final static String MODEL_KEY = "key_sysDeviceModel";

    public static String getModel(Context context)
    {
        model = !TextUtils.isEmpty(model) ? model : PrefsStore.getString(context, MODEL_KEY, "");
        if (!TextUtils.isEmpty(model)) return model;
        model = Build.MODEL;

        if (!TextUtils.isEmpty(model)) PrefsStore.put(context, MODEL_KEY, model);
        return model;
    }


    /**
     * Unlike brand and model, the stored SDK level expires after three days.
     */
    private static int versionInt = 0;
    private final static String VERSION_KEY = "key_VersionInt";//oSVersionInt 缓存
    private final static String VERSION_TIME_KEY = "key_VersionInt_time";//oSVersionInt 3天更新一次

    public static int getVersionInt(Context context)
    {
        if (versionInt > 0) return versionInt;

        long nowtime = System.currentTimeMillis();
        int osInt = PrefsStore.getInt(context, VERSION_KEY, 0);
        long preTime = PrefsStore.getLong(context, VERSION_TIME_KEY, 0L);
        // 72 * 3600 * 1000 is 259,200,000 ms. A fresher stored value is returned without setting
        // versionInt, so the next call reads PrefsStore again.
        boolean timeOk = nowtime - preTime > 72 * 3600 * 1000 ? true : false;//3天更新一次
        if (osInt > 0 && preTime > 0 && !timeOk) return osInt;

        // This refresh path sets the field, so later calls in this process skip PrefsStore.
        versionInt = Build.VERSION.SDK_INT;
        PrefsStore.put(context, VERSION_KEY, versionInt);
        PrefsStore.put(context, VERSION_TIME_KEY, nowtime);
        return versionInt;
    }

    /**
     * Same as InputMethodUtil.copyToClipboard.
     */
    public static void copyToClipboard(Context context, String str)
    {
        ClipboardManager sheard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData shearbedata = ClipData.newPlainText("label", str);
        sheard.setPrimaryClip(shearbedata);
    }

    /**
     * A device counts as rooted when su exists at either of two system paths and hasSuBinary sees
     * an s or x flag in its listing.
     */
    public static boolean isRooted()
    {
        File goo = new File("/system/bin/su");
        boolean isRootBin = goo.exists() && hasSuBinary("/system/bin/su") ? true : false;

        File fabric = new File("/system/xbin/su");
        boolean isRootXBin = fabric.exists() && hasSuBinary("/system/xbin/su") ? true : false;

        boolean isRoot = isRootBin || isRootXBin ? true : false;

        Logger.info("BasePhoneUtil isRoot isRootBin=" + isRootBin + "   isRootXBin=" + isRootXBin);
        return isRoot;


    }

    /**
     * root（同 isRooted）或模拟器（按 Build 的指纹、型号、产品名判断）
     */
    public static boolean isRootedOrEmulator()
    {
        // Any single match on fingerprint, model, manufacturer, product or hardware, or a brand
        // and device that both start with generic, marks an emulator.
        boolean isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("simulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        Logger.info("BasePhoneUtil isEmulator=" + isEmulator);
        // isRooted runs only when no emulator marker matched, because || stops at the first true
        // value.
        return isEmulator || isRooted();
    }

    /**
     * 通过 ls -l 检查文件是否带有 s 或 x 权限位
     *
     * @param path 文件路径
     * @return 是否带有 s 或 x 权限位
     */
    private static boolean hasSuBinary(String path)
    {
        Process process = null;
        try
        {
            // ls -l output starts with the permission string, for example -rwsr-xr-x; index 3 is
            // the owner execute slot, where s means setuid and x plain execute.
            process = Runtime.getRuntime().exec("ls -l " + path);

            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = in.readLine();
            Log.i(TAG, String.valueOf(line));
            // In Android rooted files usually have s bit
            if ((line != null) && (line.length() >= 4))
            {
                char flag = line.charAt(3);
                if ((flag == 's') || (flag == 'x'))
                    return true;
            }
            // A missing or short first line counts as false; an IOException also returns false,
            // and finally destroys the process on every path.
            return false;
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (process != null)
            {
                process.destroy();
            }
        }
        return false;
    }


}
