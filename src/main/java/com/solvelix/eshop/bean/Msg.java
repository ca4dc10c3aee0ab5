package com.solvelix.eshop.bean;

import java.io.Serializable;

public class Msg implements Serializable {

    private String msgId;
    private String msgTypeName;
    private String msg;
    private String ts;
    private int read;
    /**
     * A drawable id of this app, never sent by the server; 0 shows no icon.
     */
    private int picId;

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTypeName() {
        return msgTypeName;
    }

    public String getMsg() {
        return msg;
    }

    public String getTs() {
        return ts;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getPicId() {
        return picId;
    }
}
