/*
 * Maps integer codes to Chinese labels for marital status, job type and treat type, builds avatar
 * URLs from the configured UGC backup base, and measures display length. Each lookup returns a
 * placeholder for null or negative codes, the table entry for codes in range, and null past the
 * end.
 */
package cn.dalterex.utils;

import java.util.List;

import cn.dalterex.core.ServerConfig;

/**
 * 字典工具类
 */
public final class DictUtils {
    public static final String[] MARITAL_STATUSES = {
            "单身", "恋爱", "已婚", "离异", "其它"
    };

    public static final String[] JOB_TYPES = {
            "学生", "教师", "文职", "商人", "企（事）业单位工人", "其它"
    };

    /**
     * A public mutable list, so adding entries changes which codes getTreatType resolves.
     */
    public static final List<String> TREAT_TYPES = new TreatTypeList();

    /**
     * 获取字符串的实际长度
     */
    public static int getCharLength(final String sstr) {
        int Length = 0;
        for (int i = 0; i < sstr.length(); i++) {
            final String SubStr = sstr.substring(i, i + 1);
            // Each char from Greek capital Alpha to the fullwidth yen sign, which includes CJK
            // ideographs, counts 2 and all others count 1; "ab中" gives 4.
            if (SubStr.matches("[Α-￥]")) {
                Length += 2;
            } else {
                Length++;
            }
        }
        return Length;
    }

    /**
     * 获取婚姻状况描述
     */
    public static String getMaritalStatus(final Integer type) {
        // For example, 2 gives "已婚" and 5 gives null.
        return null == type
               || type < 0 ? "无"
                          : type < MARITAL_STATUSES.length ? MARITAL_STATUSES[type]
                                                          : null;
    }

    /**
     * 获取头像地址
     *
     * @param id 用户ID
     */
    public static final String getPhotoUrl(final Long id) {
        // String.valueOf turns a null base URL into "null"; id 42 gives base + "img/wjsj/h42.png".
        return new StringBuilder(String.valueOf(ServerConfig.getInstance()
                .getUgcBackupUrl())).append("img/wjsj/h")
                                   .append(id)
                                   .append(".png")
                                   .toString();
    }

    /**
     * 获取职业类型描述
     */
    public static String getJobType(final Integer type) {
        return null == type
               || type < 0 ? "无"
                          : type < JOB_TYPES.length ? JOB_TYPES[type] : null;
    }

    /**
     * 获取收费类型描述
     */
    public static String getTreatType(final Integer type) {
        // Same scheme as the other lookups, but null or negative gives "未知".
        return null == type
               || type < 0 ? "未知"
                          : type < TREAT_TYPES.size() ? TREAT_TYPES.get(type)
                                                     : null;
    }
}
