package com.caldanor.czzgh3.bean.memo;

import com.caldanor.czzgh3.bean.BaseBean;

import java.io.Serializable;

/**
 * Title: EditMemoFlagBean
 * <p>
 * Description:备忘录完成状态模型类
 */
public class EditMemoFlagBean extends BaseBean implements Serializable {
    /**
     * 备忘录id
     */
    private String int_id = "";
    /**
     * 完成状态
     */
    private String is_finshed = "";

    public String getInt_id() {
        return int_id;
    }

    public void setInt_id(String int_id) {
        this.int_id = int_id;
    }

    public String getIs_finshed() {
        return is_finshed;
    }

    public void setIs_finshed(String is_finshed) {
        this.is_finshed = is_finshed;
    }
    /**
     * Same layout as ChangeMemoState.toJson. Values are unescaped, and a null becomes "null" in
     * quotes.
     */
    public String toJson(){
        return "{\"int_id\":\"" + int_id
                + "\",\"is_finshed\":\"" + is_finshed
                + "\"}";
    }


}
