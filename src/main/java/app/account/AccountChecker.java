/*
 * Decides whether a user account may be used on this device by combining the account's stored
 * whitelist record with the device's serial number and Android ID. The loaded record, its first
 * bound device and that device's serial are kept in public static fields that
 * AppManager.checkAccount and later calls share. The static mode field selects the rule: 2 checks
 * the bound device's type and serial, and any other value compares the current device with the
 * stored serial or Android ID.
 */
package app.account;

import android.text.TextUtils;

import app.account.db.AccountDao;
import device.model.DeviceData;
import device.util.DeviceIdHelper;
import device.util.LogUtil;

import com.jallanex.itrustee.entity.DeviceInfo;

public class AccountChecker {

    private static String logTag = "c";
    public static int mode = 1;
    public static DeviceInfo deviceInfo;
    public static DeviceData accountInfo;
    public static String boundAccount;
    private static String loadedAccount;

    /**
     * True only if an account record exists, is enabled, deviceInfo is set and the mode check
     * passes. Once loaded, accountInfo is reused by later calls for the same account.
     */
    static boolean checkAccountStatus(String userAccount) {
        String deviceSN = DeviceIdHelper.getDeviceSn(AppManager.getAppContext());
        boolean result = false;
        // Checking a different account clears all three cached fields so the next block reloads
        // them; on the very first call loadedAccount is null and this is skipped.
        if (loadedAccount != null && !TextUtils.equals(loadedAccount, userAccount)) {
            accountInfo = null;
            deviceInfo = null;
            boundAccount = null;
        }
        if (accountInfo == null) {
            accountInfo = AccountDao.getAccount(userAccount);
            loadedAccount = userAccount;
            // 白名单中该账号绑定的设备（sn）即 deviceInfo / boundAccount
            if (accountInfo != null && !accountInfo.getDevices().isEmpty()) {
                // Only the first device row is used, and boundAccount becomes that row's sn
                // column, which AccountDao stores as the device name.
                deviceInfo = accountInfo.getDevices().get(0);
                boundAccount = deviceInfo.getName();
            }
        }
        if (accountInfo != null) {
             if(deviceInfo == null){
                 LogUtil.debug(logTag,"checkAccountStatus","获取芯片信息失败");
            }else if (mode == 2) {
                // 验证安全芯片状态为9000且Name与boundAccount相同，且白名单开启
                if (accountInfo.isEnabled() && deviceInfo!= null && deviceInfo.getType() == 9000
                        && !TextUtils.isEmpty(deviceInfo.getName())
                        && deviceInfo.getName().equals(boundAccount)) {
                    result = true;
                }
             }else {
                // 验证当前DeviceSN与boundAccount相同，或白名单AndroidId与当前AndroidId相同，且白名单开启
                if (accountInfo.isEnabled() && !TextUtils.isEmpty(deviceSN) && !TextUtils.isEmpty(deviceInfo.getName())) {
                    // Example: with bound sn "X", a getDeviceSn result of "X" passes even if the
                    // Android ID differs; accountInfo.getName() holds the account's androidId
                    // column.
                    if (deviceSN.equals(boundAccount) || DeviceIdHelper.getAndroidId(AppManager.getAppContext()).equals(accountInfo.getName())) {
                        result = true;
                    }
                }
            }

            LogUtil.info(logTag,"checkAccountStatus",result +"");
        }
            return result;
        }
}
