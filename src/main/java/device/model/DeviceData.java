package device.model;

import com.jallanex.itrustee.entity.DeviceInfo;

import java.util.List;

/**
 * Plain holder for a device list with token, name, extra text and enabled flag. Name, enabled and
 * the devices can be read back.
 */
public class DeviceData {
    private String token;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private List<DeviceInfo> devices;
    /**
     * Starts as the empty string, not null.
     */
    private String extra = "";

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
