/*
 * Derives a per-device identifier: the SHA-1 of a fixed byte prefix, the Android ID as 8 bytes and
 * the Wi-Fi MAC as 6 bytes. The result is cached in a static field. The MAC is read first from a
 * one-line file on external storage, then from WifiManager. When the radio is off, it is switched
 * on, polled once a second up to 15 times, and switched back off. A MAC read from WifiManager is
 * saved to that file so later runs can reuse it. If the hash throws, get returns null and the next
 * call tries again.
 */
package jp.co.ixrorio.sdk.kpi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PUDID {

	private static final String TAG = "KPI";
    private static final String TAG_KPI = "KPI > ";

    /**
     * One-line file on external storage holding a MAC address with separators.
     */
    private static final String DEVICE_INFO_FILE = "device_info.mhg";
    // MAC Addressのフォーマットに乗っているかをチェックする為の正規表現
    private static final String MAC_ADDRESS_REG_EXPRESSION = "[0-9a-fA-F]{2}(?:[^0-9a-fA-F][0-9a-fA-F]{2}){5}";

    /**
     * Directory under the external storage root; writeToFile creates it when missing.
     */
    private static final String PATH_IXRORIO = "/Ixrorio/";

    /**
     * Poll interval; with 15 tries the wait for a MAC is at most about 15 seconds.
     */
    private static final int RETRY_INIT_MILLI_SEC = 1 * 1000; // 1秒毎にリトライ。

    /**
     * Holds the identifier for the life of the process once hashing succeeds; null until then.
     */
    private static byte[] deviceIdCache = null;
    /**
     * Set only when the MAC comes from WifiManager; a MAC read from the file is returned without
     * caching, so each call reads the file again.
     */
    private static byte[] wifiMacAddressCache = null;

    private static byte[] OBFUSCATE_BYTES = "HG@".getBytes();
    /**
     * Returned when the Android ID cannot be parsed into 8 bytes.
     */
    private static byte[] DUMMY_ANDROID_ID = new byte[8];

    /**
     * Computes the identifier on first success and returns the cached bytes afterwards.
     */
    public static byte[] get(Context context) {
        if (deviceIdCache != null) {
        	KPILog.d(TAG,  TAG_KPI  + "** getDeviceId() cache => " + deviceIdCache);
        } else {
            try {
                // The digest depends on this input order, so reordering changes every device's ID.
                deviceIdCache = hash(OBFUSCATE_BYTES, getAndroidID(context), getWifiMacAddress(context));
            }
            catch (Exception e) {
                Log.e(TAG, "can't get deviceId.");
                e.printStackTrace();
            }
        }
        return deviceIdCache;
    }

    /**
     * Parses the first 16 hex characters as 8 bytes, e.g. "0123456789abcdef" gives
     * 0x01,0x23,…,0xef; any failure, such as a non-hex or null ID, gives the fallback bytes.
     */
    private static byte[] getAndroidID(Context context)  {
        try {
            String androidId = getAndroidIdString(context);
            byte[] androidIdBytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                androidIdBytes[i] = (byte) Integer.parseInt(androidId.substring(i * 2, i * 2 + 2), 16);
            }
            return androidIdBytes;
        }
        catch (Exception e) {
            return DUMMY_ANDROID_ID;
        }
    }

    /**
     * Left-pads with zeros to 16 characters, e.g. "abc" becomes "0000000000000abc"; longer IDs are
     * returned unchanged.
     */
    private static String getAndroidIdString(Context context) {
    	String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        int androidIdLen = androidId.length();
        if (16 > androidIdLen) {
            StringBuilder sb = new StringBuilder();
            for (int i = androidIdLen; i < 16; i++) {
                sb.append('0');
            }
            sb.append(androidId);
            return sb.toString();
        }
        else {
            return androidId;
        }
    }

    public static byte[] getWifiMacAddress(Context context) throws Exception {
        if (wifiMacAddressCache != null) {
        	KPILog.d(TAG, TAG_KPI + "** getMacAddress() cache => " + wifiMacAddressCache);
            return wifiMacAddressCache;
        }

        KPILog.d(TAG, TAG_KPI + "** getMacAddress()");

        String existFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_IXRORIO + DEVICE_INFO_FILE;

        if (existFile(existFilePath)) {
            KPILog.d(TAG, TAG_KPI + "Device info file exists.");

            String fileText = getStringFromFile(existFilePath);
            if (fileText != null) {
            	KPILog.d(TAG, TAG_KPI + "file String = " + fileText);

                // Only contents matching the MAC pattern are used; anything else falls through to
                // WifiManager.
                if (fileText.matches(MAC_ADDRESS_REG_EXPRESSION)) {
                	KPILog.d(TAG, TAG_KPI + "Return Correct Device info file.");
                    return excludedDelimiterWiFiMacAdrress(fileText);
                }
                else {
                	KPILog.d(TAG, TAG_KPI + "Device info file has wrong string.");
                }
            }
            else {
            	KPILog.d(TAG, TAG_KPI + "Device info file error.");
            }
        }
        KPILog.d(TAG, TAG_KPI + "Correct device info file not exists.");

        // WiFiオフだとMACアドレスが取れないので、オンにしてから先に進む。
        boolean isSwitchedWifi = false;

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                try {
                    String addr = getMacAddrByWifiManager(wifiManager);

                    if (addr != null) {
                        saveMacAddressToFile(addr);
                        wifiMacAddressCache = excludedDelimiterWiFiMacAdrress(addr);
                        return wifiMacAddressCache;
                    }
					/* デバイスなし (wifiを持っていない端末の環境) */
					if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_UNKNOWN) {
						// No Wi-Fi hardware is reported, so it returns null without toggling the
						// radio.
						return null;
					}
					/* Wifiオフ */
					if (isWifiOff(wifiManager)) {
					    // Set before enabling, so the finally block switches the radio back off
					    // even if enabling or polling throws.
					    isSwitchedWifi = true;
						setWifiEnabled(wifiManager, true);
					}

                    // Gives the radio time to come up, polling 15 times one second apart.
                    for (int i = 1; i <= 15; i++) {
                        Thread.sleep(RETRY_INIT_MILLI_SEC);
                        addr = getMacAddrByWifiManager(wifiManager);

                        if (addr != null) {
                            saveMacAddressToFile(addr);
                            wifiMacAddressCache = excludedDelimiterWiFiMacAdrress(addr);
                            return wifiMacAddressCache;
                        }
                    }

                } finally {

                    // Runs on every exit, including the returns above, and restores only what this
                    // method changed.
                    if (isSwitchedWifi) {
                    	setWifiEnabled(wifiManager, false);
                    }
                }
            }

        }
        catch (InterruptedException e) {
        	// Interruption during the wait ends polling and yields null.
        	Log.e(TAG, TAG_KPI + "Interrupted to get MAC Address");
        }
        catch (Exception e) {
        	Log.e(TAG, TAG_KPI + "Failed to set enable wifi.");
        }

        // Reached when no MAC was obtained; hashing null then fails inside get and the cache stays
        // empty.
        return null;
    }

    /**
     * 3つのバイト列からSHA-1ハッシュを作成する。
     */
    private static byte[] hash(byte[] obfuscateBytes, byte[] androidIdBytes, byte[] wifiMacAddress) {
        // Produces a 20-byte digest; a missing SHA-1 provider is rethrown unchecked.
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(obfuscateBytes);
            md.update(androidIdBytes);
            md.update(wifiMacAddress);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads two hex digits at every third position, e.g. "00:1A:2B:3C:4D:5E" gives 00 1A 2B 3C 4D
     * 5E; any single separator works because the pattern allows any non-hex character.
     */
    private static byte[] excludedDelimiterWiFiMacAdrress(String fileText) {
        byte[] sidBytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            sidBytes[i] = (byte) Integer.parseInt(fileText.substring(i * 3, i * 3 + 2), 16);
        }
        return sidBytes;
    }

    private static void saveMacAddressToFile(String addr) {
        if (writeToFile(addr)) {
        	KPILog.d(TAG, TAG_KPI + "Success to save device info file");
        }
        else {
        	Log.e(TAG, TAG_KPI + "Fail to save device info file");
        }
    }

    /**
     * Returns only the first line, or null on a read error or an empty file.
     */
    private static String getStringFromFile(String filePath) {
        BufferedReader br = null;
        String text;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            br = new BufferedReader(new InputStreamReader(fis));

            text = br.readLine();
        } catch (IOException e) {
        	Log.e(TAG, TAG_KPI + "Fail to read file.");
            return null;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            	Log.e(TAG, TAG_KPI + "Fail to close file stream.");
            }
        }
        KPILog.d(TAG, TAG_KPI + "Finished file reading.");
        return text;
    }

    /**
     * Creates the Ixrorio directory when it is missing and overwrites any earlier file.
     */
    private static boolean writeToFile(String text) {
        // The directory is created only when missing; the file itself is rewritten on each save.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_IXRORIO;
        File file = new File(dir);

        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            FileWriter fw = new FileWriter(new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath() + PATH_IXRORIO
                    + DEVICE_INFO_FILE));
            try {
                fw.append(text);
                fw.flush();
            } finally {
                fw.close();
            }
            return true;
        } catch (IOException e) {
        	Log.e(TAG, TAG_KPI + "Fail to write file.");
        }
        return false;
    }

    /**
     * Any exception while checking counts as absent.
     */
    private static boolean existFile(String filePath) {
        File file = new File(filePath);
        try {
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        	Log.e(TAG, TAG_KPI + "Fail to check existFile.");
        }

        return false;
    }

    /**
     * Logs the requested state, not whether the change took effect.
     */
    private static void setWifiEnabled(WifiManager wifiManager, boolean enable){
        wifiManager.setWifiEnabled(enable);
        KPILog.d(TAG, TAG_KPI + "Enable WifiMode : " + enable);
    }

    /**
     * DISABLING counts as off, so the radio is switched on rather than waited on.
     */
    private static boolean isWifiOff(WifiManager wifiManager) {
		switch (wifiManager.getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_DISABLED:
			return true;
		default:
			return false;
		}
    }

	/**
	 * Returns null on any failure, so the caller tries again; on the "sdk" model it always
	 * returns a fixed address.
	 */
	private static String getMacAddrByWifiManager(WifiManager wifiManager) {
		// Rejects a missing connection info, a null address or one not matching the pattern by
		// throwing into the catch below.
		String macAddr = null;

		try {
		    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		    if (wifiInfo == null) {
		    	KPILog.d(TAG, TAG_KPI + "getConnectionInfo : null");
		        throw new Exception();
		    }

		    macAddr = wifiInfo.getMacAddress();
		    if (macAddr == null) {
		    	KPILog.d(TAG, TAG_KPI + "MAC Address : null");
		        throw new Exception();
		    }

		    if (!macAddr.matches(MAC_ADDRESS_REG_EXPRESSION)) {
		    	KPILog.d(TAG, TAG_KPI + "MAC Address : " + macAddr + " (BAD PATTERN)");
		        throw new Exception();
		    }
		}
		catch (Exception t) {
        	Log.e(TAG, "Can't get M Addr.");
			macAddr = null;
		}

        if (Build.MODEL.equals("sdk")) {
        	KPILog.d(TAG, "This is emulator.");
			macAddr = "00:01:01:00:00:01";
        }

        KPILog.d(TAG, TAG_KPI + "MAC Address : [" + macAddr + "]");
		return macAddr;
	}
}
