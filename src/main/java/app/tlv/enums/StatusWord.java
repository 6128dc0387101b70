package app.tlv.enums;

/** Card status words (the last two bytes of a response). */
public enum StatusWord {
    SW_9000(new byte[]{(byte) 0x90, 0x00}, "Success");

    public final byte[] bytes;
    public final String description;

    StatusWord(byte[] bytes, String description) {
        this.bytes = bytes;
        this.description = description;
    }
}
