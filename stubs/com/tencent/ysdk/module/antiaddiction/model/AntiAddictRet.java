/* Stand-in for Tencent YSDK's anti-addiction notice (com.tencent.ysdk.module.antiaddiction.model
 * .AntiAddictRet, not served): its type and the text to show.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int type;
    public String title;
    public String content;
    public String url;
}
