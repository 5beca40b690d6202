/*
 * Key names for the intent extras that launching screens set and opened screens read.
 */
package tellevan.com.dueros;

public class DemoConstant {

    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";

    public static final String EXTRA_TITLE = "title";

    /**
     * 跳转WebView url的美数据字段
     */
    public static final String EXTRA_URL = "url";

    public static final String TYPE = "type";
}
