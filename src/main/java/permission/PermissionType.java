package permission;

import music.audio.effect.equalizer.R;

import util.AppHolder;

/**
 * A permission the app asks for, known by its code, with the state PermissionManager.check found
 * (0 granted). Code 32 is the permission to post notifications.
 */
public class PermissionType {
    public static final int NOTIFICATION = 32;

    public static final int STATE_GRANTED = 0;
    public static final int STATE_DENIED = 1;

    private final int code;
    private int state = STATE_DENIED;

    private PermissionType(int code) {
        this.code = code;
    }

    public static PermissionType fromCode(int code) {
        return new PermissionType(code);
    }

    public int getCode() {
        return code;
    }

    /**
     * The name the permission dialog shows.
     */
    public String getName() {
        return AppHolder.getInstance().getApplication().getString(R.string.permission_notification);
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }
}
