// Stand-in for the Samsung Health SDK's HealthPermissionManager (not served here; the real one
// shows Samsung Health's permission screen). Every permission asked for is granted, and the
// result says so. Grants are kept in the app's shared preferences file
// "samsung_health_permissions" (one boolean per data type and permission type), so a later
// store sees them.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HealthPermissionManager {

    /**
     * Only READ here; the SDK's PermissionType also has WRITE.
     */
    public enum PermissionType {
        READ
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() {
            return dataType;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof PermissionKey && ((PermissionKey) other).dataType.equals(dataType)
                    && ((PermissionKey) other).permissionType == permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }

        private String name() {
            return dataType + "/" + permissionType;
        }
    }

    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    private final SharedPreferences grants;

    public HealthPermissionManager(HealthDataStore store) {
        grants = store.context.getSharedPreferences("samsung_health_permissions", Context.MODE_PRIVATE);
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) {
            result.put(key, grants.getBoolean(key.name(), false));
        }
        return result;
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        SharedPreferences.Editor editor = grants.edit();
        Map<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) {
            editor.putBoolean(key.name(), true);
            result.put(key, true);
        }
        editor.apply();
        return new HealthResultHolder<>(new PermissionResult(result), new Handler(Looper.getMainLooper()));
    }
}
