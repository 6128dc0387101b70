/*
 * Holds one key entry made of an owner, a code, a type and a nested KEYValue, mapped to and from
 * JSON by Gson, with plain accessors and a toString that spells out each field. ki has no
 * annotation, so Gson reads and writes it under its own field name.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class Key {
    public String ki;
    @SerializedName("owner")
    public String owner;
    @SerializedName("code")
    public String code;
    @SerializedName("type")
    public String type;
    @SerializedName("keyValue")
    public KEYValue keyValue;

    public String getCode() {
        return this.code;
    }

    public KEYValue getKeyValue() {
        return this.keyValue;
    }

    public String getKi() {
        return this.ki;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getType() {
        return this.type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setKeyValue(KEYValue keyValue) {
        this.keyValue = keyValue;
    }

    public void setKi(String ki) {
        this.ki = ki;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The text is appended piece by piece: the String fields go inside single quotes, and a
        // null one shows as null. keyValue is added through its own toString without quotes.
        StringBuilder sb = new StringBuilder();
        sb.append("Key{ki='");
        sb.append(this.ki);
        char quote = '\'';
        sb.append(quote);
        sb.append(", owner='");
        sb.append(this.owner);
        sb.append(quote);
        sb.append(", code='");
        sb.append(this.code);
        sb.append(quote);
        sb.append(", type='");
        sb.append(this.type);
        sb.append(quote);
        sb.append(", keyValue=");
        sb.append(this.keyValue);
        sb.append('}');
        return sb.toString();
    }
}
