/*
 * Wraps a cached string with an invalid flag; data starts null and invalid starts false, so a new
 * entry counts as valid.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/*
 * 缓存数据
 */
public class CacheData implements Serializable {

    private String data;
    private boolean invalid;// 是否失效

    public String getData() {
        return data;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

}
