/*
 * Text of a keyValue element of a list-keys XML (the CL token).
 */
package com.cyralia.ultrasdk.Models;

public class KEYValue {
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
