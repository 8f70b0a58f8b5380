package code.common.method;

/**
 * Holds the key for passing data when opening a details view.
 */
public class CommonIndentify {
	/**
	 * View 传值标识
	 * 查看详情时使用
	 */
	public static String ViewDataIndentify="viewdata.indentify";
}
