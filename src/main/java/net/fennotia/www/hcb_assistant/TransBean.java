/*
 * Carries a type byte, a text string and an optional byte array, and can be written to and rebuilt
 * from a Parcel. The constructors and setData copy the incoming array, and datalength tracks its
 * size. That size decides whether any bytes are written or read.
 */
package net.fennotia.www.hcb_assistant;

import android.os.Parcel;
import android.os.Parcelable;

public class TransBean implements Parcelable {
    private byte type = 0;
    private String text = "";
    private byte[] data = null;
    /**
     * Kept equal to data.length whenever data is set, and 0 while data is null.
     */
    private int datalength = 0;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: type, length, text, then the bytes only
        // when data is present and non-empty.
        dest.writeByte(this.type);
        dest.writeInt(this.datalength);
        dest.writeString(this.text);
        if (this.data != null && this.datalength > 0) {
            dest.writeByteArray(this.data);
        }
    }

    public static Parcelable.Creator<TransBean> CREATOR = new Parcelable.Creator<TransBean>() {

        @Override
        public TransBean createFromParcel(Parcel source) {
            return new TransBean(source);
        }

        @Override
        public TransBean[] newArray(int size) {
            return new TransBean[size];
        }
    };

    public TransBean(Parcel source) {
        type = source.readByte();
        // Fields are read in the order writeToParcel wrote them. The array is sized from
        // datalength first, because readByteArray fills an array whose length must match the
        // written one.
        datalength = source.readInt();
        text = source.readString();
        if (datalength > 0) {
            data = new byte[datalength];
            source.readByteArray(data);
        }
    }

    public TransBean() {
        this.type = 0;
        this.data = null;
        this.text = "";
        datalength = 0;
    }

    /**
     * A copy is kept, so later edits to dta do not change this bean. A null dta leaves data null
     * and datalength 0.
     */
    public TransBean(byte b, String s, byte[] dta) {
        this.type = b;
        this.text = s;
        if (dta != null) {
            datalength = dta.length;
            this.data = new byte[datalength];
            System.arraycopy(dta, 0, this.data, 0, datalength);
        }
    }

    public void setType(byte b) {
        this.type = b;
    }

    /**
     * Returns the internal array itself, so edits through it change this bean's contents.
     */
    public byte[] getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    public byte getType() {
        return type;
    }

    /**
     * A null argument is ignored and keeps the previous data and length.
     */
    public void setData(byte[] dta) {
        if (dta != null) {
            datalength = dta.length;
            this.data = new byte[datalength];
            System.arraycopy(dta, 0, this.data, 0, datalength);
        }
    }

    public void setText(String s) {
        this.text = s;
    }

}
