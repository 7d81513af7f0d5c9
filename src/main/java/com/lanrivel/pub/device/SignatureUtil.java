/*
 * Checks whether the running app's signing certificate matches a fixed MD5 fingerprint, and on a
 * mismatch shows a warning dialog whose two buttons both end the process. checkSignatureOrWarn
 * calls checkSignature, which first compares package names and then calls getSignMd5Str. That
 * method takes the first signature from getSignature and hashes its bytes through md5Hex into
 * lowercase hex, and the result is compared case-insensitively. getUninstalledApkSignature reads
 * the first signature of an APK file on disk through reflection on the platform's internal package
 * parser.
 */
package com.lanrivel.pub.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.config.AppConstants;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.ui.dialog.DialogUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SignatureUtil
 * 通过签名，判断APP应用的完整性和可靠性
 */

public class SignatureUtil {
    //正版签名
    public static String signMd5 = "BF35A2E6ED91BB7E5CC3E7286CC7CB12";

    /**
     * 校验签名是否正版，如果不正版，则弹窗提示并退出应用
     *
     * @param activity    activity
     * @param packageName packageName
     * @return boolean
     */
    public static boolean checkSignatureOrWarn(final Activity activity, String packageName) {

        // The dialog is built only for a failed check.
        boolean isOk = SignatureUtil.checkSignature(activity, packageName);
        if (!isOk) {
            //提示维权
            String message = "您正在使用盗版软件，请卸载并使用正版软件!";
            String negativeText = " 下载正版 ";
            String positiveText = " 取  消 ";

            // Both callbacks dismiss the dialog and call System.exit(0); the confirm callback
            // first opens AppConstants.DOWNLOAD_URL through DownloadHelper.
            DialogUtil.DialogBuilder builder = new DialogUtil.DialogBuilder(message, negativeText, positiveText, false, new DialogCallback() {
                @Override
                public void onConfirm(Dialog2 dialog) {
                    if (dialog != null && dialog.dialog != null) dialog.dialog.dismiss();
                    DownloadHelper.openDownload(activity, AppConstants.DOWNLOAD_URL);
                    System.exit(0);
                }

                @Override
                public void onCancel(Dialog2 dialog) {
                    if (dialog != null && dialog.dialog != null) dialog.dialog.dismiss();

                    System.exit(0);
               }
            });
            // The builder is marked non-cancelable, titled, and not closed by outside touches.
            builder.cancelable = false;
            builder.showTitle = true;
            builder.title = "警告!";
            builder.canceledOnTouchOutside = false;

            DialogUtil.show(activity, builder);

        }
        return isOk;
    }

    /**
     * check signature
     *
     * @param context     Context
     * @param packageName packageName
     * @return boolean
     */
    public static boolean checkSignature(Context context, String packageName) {

        // A packageName other than the app's own fails at once, before any hashing.
        if (!context.getPackageName().equals(packageName)) {
            return false;
        }

        String signMD5 = getSignMd5Str(context, context.getPackageName());
        // An empty string, from a missing signature or missing MD5, never equals the fixed
        // fingerprint, so an unreadable signature counts as a mismatch.
        boolean ok = signMD5.equalsIgnoreCase(signMd5);
        Log.d("SignUtil", "getSignMd5Str isOk=" + ok);
        return ok;
    }

    /**
     * getSignMd5String
     *
     * @param context     Context
     * @param packageName String
     * @return String
     */
    public static String getSignMd5Str(Context context, String packageName) {
        // A null signature leaves the result empty.
        Signature signature = getSignature(context, packageName);
        String signStr = "";
        if (signature != null) {
            signStr = md5Hex(signature.toByteArray());
        }
        Log.d("SignUtil", "getSignMd5Str signStr=" + signStr);
        return signStr;
    }

    /**
     * getSignature
     *
     * @param context     Context
     * @param packageName String
     * @return Signature
     */
    public static Signature getSignature(Context context, String packageName) {
        try {
            // Only the first signature is used; any exception, such as an unknown package, gives
            // null.
            return context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures[0];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * md5Hex
     *
     * @param b byte[]
     * @return String
     */
    public static String md5Hex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(b);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, with a
                // leading 0 below 16; for example 0x0A gives 0a and 0xB3 gives b3. Sixteen digest
                // bytes give 32 characters.
                if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                    buf.append("0");
                    buf.append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    buf.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the buffer stays empty and an empty string is returned.
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * getAPK no install
     *
     * @param apkPath ad /sdcard/xxx.apk
     */
    public static Signature getUninstalledApkSignature(String apkPath) {
        try {
            String PATH_PackageParser = "android.content.pm.PackageParser";
            // PackageParser is built from the APK path, parsePackage reads the package, and
            // collectCertificates fills in its certificates. Reflection is needed because the
            // class is not in the public SDK, and any missing constructor, method or field throws
            // into the catch, giving null.
            Object packageParser = Class.forName(PATH_PackageParser).getConstructor(String.class).newInstance(apkPath);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Method parsePackage_method = Class.forName(PATH_PackageParser).getDeclaredMethod("parsePackage",
                    new Class[]{File.class, String.class,
                            DisplayMetrics.class, int.class});
            Object mPkgInfo = parsePackage_method.invoke(packageParser, new Object[]{new File(apkPath), apkPath,
                    displayMetrics, PackageManager.GET_SIGNATURES});
            int flags = PackageManager.GET_SIGNATURES;
            Method collectCertificates_method = Class.forName(PATH_PackageParser).getDeclaredMethod(
                    "collectCertificates", new Class[]{mPkgInfo.getClass(), int.class});
            collectCertificates_method.invoke(packageParser, new Object[]{mPkgInfo, flags});

            // Only the first entry of mSignatures is returned; an empty array throws into the
            // catch and gives null.
            Signature[] signs = (Signature[]) mPkgInfo.getClass().getDeclaredField("mSignatures").get(mPkgInfo);
            System.out.println("SingInfo------showUninstallAPKSignatures--------" + signs[0].toCharsString());
            return signs[0];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
