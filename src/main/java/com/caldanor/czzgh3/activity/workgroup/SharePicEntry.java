/*
 * Carries one shared picture between Android components as a Parcelable: its local path,
 * thumbnail, web URL, upload and deletion flags, and list position. writeToParcel and the Parcel
 * constructor must read and write the fields in the same order, or the values land in the wrong
 * fields.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.os.Parcel;
import android.os.Parcelable;

public class SharePicEntry implements  Parcelable{
    public String pic;
    public String thumbnail;
    public String id;
    public String picWebUrl;
    public boolean uploaded;
    public boolean deleted;
    public int position;
    
    public SharePicEntry(String pic, String thumbnail, String picWebUrl){
        this.pic = pic;
        this.thumbnail = thumbnail;
        this.picWebUrl = picWebUrl;
    }
    
    public SharePicEntry(Parcel source) {
        pic = source.readString();
        thumbnail = source.readString();
        picWebUrl = source.readString();
        // Booleans travel as ints, with 1 meaning true, so any other value reads back as false.
        // The id field is not part of the parcel.
        uploaded = source.readInt() == 1;
        deleted = source.readInt() == 1;
        position = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pic);
        dest.writeString(thumbnail);
        dest.writeString(picWebUrl);
        dest.writeInt(uploaded ? 1 : 0);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(position);
    }
    
    /**
     * The platform uses this to rebuild single entries and arrays of entries from a Parcel.
     */
    public static final Parcelable.Creator<SharePicEntry> CREATOR = new Creator<SharePicEntry>() {
        
        @Override
        public SharePicEntry[] newArray(int size) {
            return new SharePicEntry[size];
        }
        
        @Override
        public SharePicEntry createFromParcel(Parcel source) {
            return new SharePicEntry(source);
        }
    };
}
