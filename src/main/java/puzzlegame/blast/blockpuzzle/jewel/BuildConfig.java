package puzzlegame.blast.blockpuzzle.jewel;

/**
 * Automatic generated class-helper. Change build properties to affect to this class
 */
public final class BuildConfig {

	/**
	 * Debug
	 */
	public static final boolean DEBUG = false;

	/**
	 * Package Name :
	 */
	public static final String PackageName = "puzzlegame.blast.blockpuzzle.jewel";
	/**
	 * Application ID :
	 */
	public static final String APPLICATION_ID = "puzzlegame.blast.blockpuzzle.jewel";
	/**
	 * Build Type : release
	 * 构建类型
	 */
	public static final String BUILD_TYPE = "release";
	/**
	 * Version Code : 24040301
	 * 版本号
	 */
	public static final int VERSION_CODE = 24040301;
	/**
	 * Version Name : 3.1.5
	 * 版本名
	 */
	public static final String VERSION_NAME = "3.1.5";

	/**
	 * Channel Name : jewel
	 * 渠道名
	 */

	public static final String ChannelId  = "jewel";

}
