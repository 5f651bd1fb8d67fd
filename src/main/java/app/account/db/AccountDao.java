/*
 * Reads an account's whitelist row and its device rows from the database opened by AccountDbHelper
 * and maps them onto DeviceData and DeviceInfo objects. getAccount checks a static in-memory map
 * first and fills it using the user-info query plus queryDevices, so later table changes are not
 * seen for accounts already cached.
 */
package app.account.db;

import android.database.Cursor;
import android.text.TextUtils;

import device.model.DeviceData;

import com.jallanex.itrustee.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountDao {

    /**
     * Keyed by the account string passed to getAccount; only accounts that were found are stored,
     * so a missing account is queried again on every call.
     */
    public static HashMap<String, DeviceData> accountCache = new HashMap<>();

    public static DeviceData getAccount(String userAccount) {
        if(TextUtils.isEmpty(userAccount)){
            return null;
        }
        if(accountCache.containsKey(userAccount)){
            return accountCache.get(userAccount);
        }
        DeviceData deviceData = null;
        DeviceData data = null;
        Cursor cursor = null;
        try {
            String sql = "select accountId,isWhiteList,emailAddress,androidId from jallanex_user_info where accountId = (?)";
            String[] selectionArgs = {userAccount};
            cursor = AccountDbHelper.getDatabase().rawQuery(sql, selectionArgs);
            // accountId is unique in jallanex_user_info, so this loop runs at most once; the
            // mapping of androidId to name, accountId to token and isWhiteList to enabled is what
            // AccountChecker reads back.
            while (cursor.moveToNext()) {
                String accountId = cursor.getString(cursor.getColumnIndex("accountId"));
                boolean isWhiteList = cursor.getInt(cursor.getColumnIndex("isWhiteList")) == 1;
                String emailAddress = cursor.getString(cursor.getColumnIndex("emailAddress"));
                String androidId = cursor.getString(cursor.getColumnIndex("androidId"));
                data = new DeviceData();
                deviceData = data;
                data.setName(androidId);
                data.setToken(accountId);
                data.setEnabled(isWhiteList);
                data.setExtra(emailAddress);
                List<DeviceInfo> devices = queryDevices(accountId);
                deviceData.setDevices(devices);
                accountCache.put(userAccount, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deviceData;
    }

    public static List<DeviceInfo> queryDevices(String accountId) {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        String sql = "select * from jallanex_user_device where accountId = ? ";
        String[] selectionArgs = {accountId};
        Cursor cursor = AccountDbHelper.getDatabase().rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            String account_id = cursor.getString(cursor.getColumnIndex("accountId"));
            String sn = cursor.getString(cursor.getColumnIndex("sn"));
            String publicKey = cursor.getString(cursor.getColumnIndex("publicKey"));
            String platform = cursor.getString(cursor.getColumnIndex("platform"));
            DeviceInfo device = new DeviceInfo();
            // sn becomes the device name that AccountChecker compares with the current serial;
            // accountId, publicKey and platform go into model, version and token.
            device.setModel(account_id);
            device.setName(sn);
            device.setVersion(publicKey);
            device.setToken(platform);
            deviceInfos.add(device);
        }
        cursor.close();
        return deviceInfos;
    }
}
