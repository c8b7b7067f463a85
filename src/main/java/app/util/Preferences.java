package app.util;

import app.preference.PreferenceBase;

/**
 * 偏好设置管理类
 */
public class Preferences extends PreferenceBase
{
    /** 单例实例 */
	private static Preferences instance;

    /**
     * 私有构造函数
	 */
	private Preferences()
    {
        // All keys below are stored in the "equalizer_preference" file.
        super("equalizer_preference");
    }

    /**
	 * 通知访问启动计数键
     */
    private String keyNotificationAccessStartCount()
    {
        // Key strings are the stored names. Changing one makes existing saved values unreadable,
        // so reads fall back to their defaults.
        return "preference_notification_access_start_count";
    }

    /**
     * 通知样式键
     */
    private String keyNotifyStyle()
    {
        return "preference_notify_style";
    }

    /**
	 * 预设边缘位置键
     */
    private String keyPresetEdgePosition()
    {
        return "preference_preset_edge_position";
    }

    /**
     * 旋转方向键
     */
    private String keyRotateOrientation()
    {
        return "preference_rotate_orientation";
    }

    /**
     * 主题皮肤键
     */
    private String keyThemeSkin()
    {
        return "preference_theme_skin";
    }

    /**
	 * 半径取消联动键
     */
    private String keyUnlinkRadius()
    {
		return "preference_unlink_radius";
    }

    /**
	 * 使用预设边缘键
     */
    private String keyUsePresetEdge()
    {
        return "preference_use_preset_edge";
    }

    /**
     * 允许应用键
     */
    private String keyAllowedApps()
    {
        return "preference_allowed_apps";
    }

    /**
     * 旋转角速度键
     */
    private String keyDegreesSpeed()
    {
        return "preference_degrees_speed";
    }

    /**
     * Corner radius key of the edge light, in dp (the radius row of the edge-lighting screen)
     */
    private String keyEdgeRadius()
    {
        return "preference_edge_radius";
    }

    /**
     * 首次点击最大音量键
     */
    private String keyFirstClickMaxVolume()
    {
        return "preference_first_click_max_volume";
    }

    /**
	 * 首次授予权限键
     */
    private String keyFirstPermissions()
    {
        return "preference_first_permissions";
    }

    /**
	 * 获取单例实例
     *
	 * @return 单例对象
     */
    public static Preferences getInstance()
    {
        // The instance is created on first call, and the lock keeps two threads from both
        // constructing it.
        if (instance == null)
        {
            synchronized (Preferences.class)
            {
                if (instance == null)
                {
                    instance = new Preferences();
                }
            }
        }

        return instance;
    }

    /**
     * 上次播放的音乐来源键
     */
    private String keyLastSourceMusicPlay()
    {
        return "preference_last_source_music_play";
    }

    /**
     * 灯光启用键
     */
    private String keyLightingEnable()
    {
        return "preference_lighting_enable";
    }

    /**
	 * 是否启用灯光
     *
	 * @return true启用
     */
	public boolean isLightingEnabled()
    {
        // Lighting reads as on when nothing has been stored.
        return getBoolean(keyLightingEnable(), true);
    }

    /**
	 * 获取通知访问启动计数
     *
	 * @return 计数值
     */
    public int getNotificationAccessStartCount()
    {
        // The count reads as 0 until first written.
        return getInt(keyNotificationAccessStartCount(), 0);
    }

    /**
     * 获取通知样式
     *
	 * @return 样式类型
     */
    public int getNotifyStyle()
    {
        return getInt(keyNotifyStyle(), 0);
    }

    /**
	 * 获取预设边缘位置
     *
	 * @return 位置值
     */
    public int getPresetEdgePosition()
    {
		return getInt(keyPresetEdgePosition(), 0);
    }

    /**
     * 是否旋转方向
     *
	 * @return true旋转
     */
    public boolean isRotateOrientation()
    {
        // Rotation also defaults to true when unset.
        return getBoolean(keyRotateOrientation(), true);
    }

    /**
     * 获取主题皮肤
     *
     * @return 主题皮肤标识
     */
	public String getThemeSkin()
    {
		// An unset skin reads as "theme_one".
		return getString(keyThemeSkin(), "theme_one");
    }

    /**
	 * 是否取消半径联动
     *
	 * @return true启用
     */
	public boolean isUnlinkRadius()
    {
        return getBoolean(keyUnlinkRadius(), false);
    }

    /**
     * 是否使用预设边缘
     *
	 * @return true使用
     */
    public boolean isUsePresetEdge()
    {
        return getBoolean(keyUsePresetEdge(), false);
    }

    /**
	 * 是否首次点击最大音量
     *
     * @return true首次点击
     */
    public boolean isFirstClickMaxVolume()
    {
        // First-time flags read as true until they are explicitly set to false.
        return getBoolean(keyFirstClickMaxVolume(), true);
    }

    /**
     * 是否首次授予权限
     *
	 * @return true首次授予
     */
    public boolean isFirstPermissions()
    {
        return getBoolean(keyFirstPermissions(), true);
    }

    /**
     * 设置允许的应用
     *
     * @param allowedApps 允许应用的布尔值
     */
	public void setAllowedApps(boolean allowedApps)
    {
        putBoolean(keyAllowedApps(), allowedApps);
    }

    /**
     * 设置旋转角速度
     *
     * @param degreesSpeed 角速度
     */
	public void setDegreesSpeed(float degreesSpeed)
    {
        putFloat(keyDegreesSpeed(), degreesSpeed);
    }

    /**
     * 设置均衡器最后标签页
     *
     * @param position 标签页位置
     */
	public void setEqLastTab(int position)
    {
        // This key is written inline rather than through a key method. getEqLastTab uses the same
        // literal, and both must stay equal.
        putInt("preference_eq_last_tab", position);
    }

    /**
     * 设置首次点击最大音量标志
     *
     * @param value 标志值
     */
	public void setFirstClickMaxVolume(boolean value)
    {
        putBoolean(keyFirstClickMaxVolume(), value);
    }

    /**
     * 设置首次授予权限标志
     *
	 * @param value 标志值
     */
	public void setFirstPermissions(boolean value)
	{
        putBoolean(keyFirstPermissions(), value);
    }

    /**
     * 设置上次播放的音乐来源
     *
	 * @param value 音乐来源
     */
	public void setLastSourceMusicPlay(String value)
	{
        putString(keyLastSourceMusicPlay(), value);
    }

    /**
     * 设置灯光启用标志
     *
	 * @param value 标志值
     */
	public void setLightingEnable(boolean value)
	{
        putBoolean(keyLightingEnable(), value);
    }

    /**
     * 设置通知访问启动计数
     *
	 * @param count 计数值
     */
	public void setNotificationAccessStartCount(int count)
	{
        putInt(keyNotificationAccessStartCount(), count);
    }

    /**
     * 设置通知样式
     *
	 * @param value 样式类型
     */
	public void setNotifyStyle(int value)
	{
        putInt(keyNotifyStyle(), value);
    }

    /**
	 * 设置预设边缘位置
     *
	 * @param value 位置值
     */
	public void setPresetEdgePosition(int value)
	{
        putInt(keyPresetEdgePosition(), value);
    }

    /**
	 * 设置旋转方向标志
     *
	 * @param value 标志值
     */
	public void setRotateOrientation(boolean value)
	{
        putBoolean(keyRotateOrientation(), value);
    }

    /**
     * 设置主题皮肤
     *
     * @param skin 皮肤标识
     */
	public void setThemeSkin(String skin)
	{
        putString(keyThemeSkin(), skin);
    }

    /**
	 * 设置取消半径联动标志
     *
	 * @param value 标志值
     */
	public void setUnlinkRadius(boolean value)
	{
        putBoolean(keyUnlinkRadius(), value);
    }

    /**
     * 设置使用预设边缘标志
     *
     * @param value 标志值
     */
	public void setUsePresetEdge(boolean value)
    {
        putBoolean(keyUsePresetEdge(), value);
    }

    /**
	 * 是否允许使用应用
     *
	 * @return true允许
     */
	public boolean isAllowedApps()
	{
        // Allowed apps reads as false until setAllowedApps stores a value.
        return getBoolean(keyAllowedApps(), false);
    }

    /**
	 * 获取旋转角速度
     *
	 * @return 角速度值
     */
	public float getDegreesSpeed()
	{
        // The speed reads as 0.34 when unset.
        return getFloat(keyDegreesSpeed(), 0.34f);
    }

    /**
	 * 获取均衡器最后标签页
     *
	 * @return 标签页位置
     */
	public int getEqLastTab()
	{
        return getInt("preference_eq_last_tab", 0);
    }

    /**
     * 获取上次播放的音乐来源
     *
     * @return 音乐来源
     */
    public String getLastSourceMusicPlay()
    {
        // Returns null when no source has been stored.
        return getString(keyLastSourceMusicPlay(), null);
    }

    public float getEdgeRadius()
    {
        return getFloat(keyEdgeRadius(), 16f);
    }

    public void setEdgeRadius(float radius)
    {
        putFloat(keyEdgeRadius(), radius);
    }
}
