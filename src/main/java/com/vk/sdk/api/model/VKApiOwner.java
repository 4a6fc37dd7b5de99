/*
 * Holds the numeric id shared by user and community objects, filled from a JSON response by parse
 * or from a Parcel, and writes only that id when parcelled.
 */
package com.vk.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Base class for standard community and user fields
 */
public class VKApiOwner extends VKApiModel implements Parcelable, Identifiable {
    public int id;

    @Override
    public VKApiOwner parse(JSONObject from) {
        // The whole JSON object is kept in the inherited fields; a missing "id" key leaves id at 0
        // because optInt defaults to 0.
        fields = from;
        id = from.optInt("id");
        return this;
    }

    public VKApiOwner(int id) {
        this.id = id;
    }

    public VKApiOwner(Parcel in) {
        id = in.readInt();
    }

    /**
     * @return identifier
     */
    @Override
    public int getId() {
        return id;
    }

    public VKApiOwner() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id is written, so an object rebuilt through CREATOR keeps its id but not the JSON
        // held in fields.
        dest.writeInt(id);
    }

    public static Parcelable.Creator<VKApiOwner> CREATOR = new Parcelable.Creator<VKApiOwner>() {
        @Override
        public VKApiOwner createFromParcel(Parcel source) {
            return new VKApiOwner(source);
        }

        @Override
        public VKApiOwner[] newArray(int size) {
            return new VKApiOwner[size];
        }
    };
}
